/*
 * Immutable description of a DASH stream: manifest URL, clear keys, and the headers for manifest
 * and segment requests. Equality, hashing and text form all cover the four fields.
 */
package app.channels;

import java.util.List;
import java.util.Map;

public final class DashStream extends StreamSource {
    public final Object keys;
    public final Object manifestHeaders;
    public final Object segmentHeaders;
    public final String url;

    public DashStream(String url, List keys, Map manifestHeaders, Map segmentHeaders) {
        this.url = url;
        this.keys = keys;
        this.manifestHeaders = manifestHeaders;
        this.segmentHeaders = segmentHeaders;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            return obj instanceof DashStream ? this.url.equals(((DashStream) obj).url) && this.keys.equals(((DashStream) obj).keys) && this.manifestHeaders.equals(((DashStream) obj).manifestHeaders) && this.segmentHeaders.equals(((DashStream) obj).segmentHeaders) : false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Computes ((url*31 + keys)*31 + manifestHeaders)*31 + segmentHeaders, so streams that are
        // equal by equals also hash alike.
        return this.segmentHeaders.hashCode() + ((this.manifestHeaders.hashCode() + ((this.keys.hashCode() + (this.url.hashCode() * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "Dash(url=" + this.url + ", keys=" + this.keys + ", manifestHeaders=" + this.manifestHeaders + ", segmentHeaders=" + this.segmentHeaders + ")";
    }
}
