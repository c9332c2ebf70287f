/*
 * Immutable holder for the URL of an HLS stream.
 */
package app.channels;

import app.util.HashUtils;
import kotlin.jvm.internal.Intrinsics;

public final class HlsStream extends StreamSource {
    public final String url;

    public HlsStream(String url) {
        this.url = url;
    }

    /**
     * Two instances are equal exactly when their URL strings are equal, which matches hashCode
     * using the URL alone.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof HlsStream)) {
            return false;
        }
        return Intrinsics.areEqual(this.url, ((HlsStream) obj).url);
    }

    @Override
    public final int hashCode() {
        return this.url.hashCode();
    }

    @Override
    public final String toString() {
        return HashUtils.finish(new StringBuilder("Hls(url="), this.url, ")");
    }
}
