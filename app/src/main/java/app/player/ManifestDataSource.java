/*
 * Serves media requests through a fresh OkHttp-backed source created on each open, choosing
 * request headers by URL. The manifest URL and any ".mpd" path get mpdHeaders, and every other URL
 * gets hlsHeaders. Transfer listeners are kept in a list so that each new upstream receives all of
 * them. The getters report on the current upstream or fall back to null or empty values when none
 * is set.
 */
package app.player;

import android.net.Uri;

import androidx.media3.datasource.okhttp.OkHttpDataSource;

import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class ManifestDataSource implements androidx.media3.datasource.DataSource {
    public final okhttp3.OkHttpClient client;
    public final String manifestUrl;
    public final Map mpdHeaders;
    public final Map hlsHeaders;
    /**
     * Null before the first open and after close; replaced by each open.
     */
    public OkHttpDataSource upstream;
    /**
     * Listeners added at any time are replayed onto every upstream that open creates.
     */
    public final ArrayList transferListeners = new ArrayList(2);

    public ManifestDataSource(okhttp3.OkHttpClient client, String manifestUrl, Map mpdHeaders, Map hlsHeaders) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(client, "client");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(manifestUrl, "manifestUrl");
        this.client = client;
        this.manifestUrl = manifestUrl;
        this.mpdHeaders = mpdHeaders;
        this.hlsHeaders = hlsHeaders;
    }

    @Override
    public final void addTransferListener(androidx.media3.datasource.TransferListener transferListener) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(transferListener, "transferListener");
        this.transferListeners.add(transferListener);
        OkHttpDataSource source = this.upstream;
        if (source != null) {
            source.addTransferListener(transferListener);
        }
    }

    @Override
    public final void close() {
        OkHttpDataSource source = this.upstream;
        if (source != null) {
            source.close();
        }
        this.upstream = null;
    }

    @Override
    public final Uri getUri() {
        OkHttpDataSource source = this.upstream;
        if (source != null) {
            return source.getUri();
        }
        return null;
    }

    @Override
    public final Map getResponseHeaders() {
        OkHttpDataSource source = this.upstream;
        Map headers = source != null ? source.getResponseHeaders() : null;
        // Never null: an empty map is returned when no upstream exists or it reports no headers.
        return headers != null ? headers : kotlin.collections.MapsKt.emptyMap();
    }

    @Override
    public final long open(androidx.media3.datasource.DataSpec dataSpec) throws androidx.media3.datasource.HttpDataSource.HttpDataSourceException {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dataSpec, "dataSpec");
        Uri uri = dataSpec.uri;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(uri, "uri");
        String uriString = uri.toString();
        // An exact string match with manifestUrl, or a path ending in ".mpd" in any letter case
        // such as "/a/VIDEO.MPD", selects mpdHeaders; any other URI, including one with no path,
        // uses hlsHeaders.
        boolean useMpdHeaders = true;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(uriString, this.manifestUrl)) {
            String path = uri.getPath();
            if (path == null) {
                useMpdHeaders = false;
            } else {
                useMpdHeaders = StringsKt.endsWith(path, ".mpd", true);
            }
        }
        Map headers = this.hlsHeaders;
        if (useMpdHeaders) {
            headers = this.mpdHeaders;
        }
        okhttp3.OkHttpClient httpClient = this.client;
        // A new source whose default request properties are this URL's headers.
        OkHttpDataSource source = new OkHttpDataSource.Factory(httpClient).setDefaultRequestProperties(headers).createDataSource();
        Iterator listenerIterator = this.transferListeners.iterator();
        while (listenerIterator.hasNext()) {
            source.addTransferListener((androidx.media3.datasource.TransferListener) listenerIterator.next());
        }
        // The upstream is stored before it is opened, so if open throws it is still set and a
        // later close releases it.
        this.upstream = source;
        return source.open(dataSpec);
    }

    @Override
    public final int read(byte[] buffer, int offset, int length) throws androidx.media3.datasource.HttpDataSource.HttpDataSourceException {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(buffer, "buffer");
        OkHttpDataSource source = this.upstream;
        if (source != null) {
            return source.read(buffer, offset, length);
        }
        // read works only after open and before close; with no upstream it throws instead of
        // reading.
        throw new IllegalStateException("Required value was null.");
    }
}
