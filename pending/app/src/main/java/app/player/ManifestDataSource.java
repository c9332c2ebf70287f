package app.player;

import android.net.Uri;

import okhttp.OkHttpDataSource;

import text.StringsKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Data source that picks request headers per URL and opens a new OkHttp source on every open call.
 */
public final class ManifestDataSource implements datasource.DataSource {
    public final network.HttpClient client;
    public final String manifestUrl;
    public final Map mpdHeaders;
    public final Map hlsHeaders;
    public OkHttpDataSource upstream;
    /**
     * Listeners are remembered so they can be attached to each new upstream source, which does not
     * exist until open.
     */
    public final ArrayList transferListeners = new ArrayList(2);

    public ManifestDataSource(network.HttpClient client, String manifestUrl, Map mpdHeaders, Map hlsHeaders) {
        runtime.Intrinsics.checkNotNullParameter(client, "client");
        runtime.Intrinsics.checkNotNullParameter(manifestUrl, "manifestUrl");
        this.client = client;
        this.manifestUrl = manifestUrl;
        this.mpdHeaders = mpdHeaders;
        this.hlsHeaders = hlsHeaders;
    }

    @Override
    public final void addTransferListener(datasource.TransferListener transferListener) {
        runtime.Intrinsics.checkNotNullParameter(transferListener, "transferListener");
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
        return headers != null ? headers : collections.EmptyMap.INSTANCE;
    }

    @Override
    public final long open(datasource.DataSpec dataSpec) throws datasource.HttpDataSourceException {
        runtime.Intrinsics.checkNotNullParameter(dataSpec, "dataSpec");
        Uri uri = dataSpec.uri;
        runtime.Intrinsics.checkNotNullExpressionValue(uri, "uri");
        String uriString = uri.toString();
        boolean z = true;
        // The MPD headers are used for the manifest URL itself and for any path ending in ".mpd",
        // case ignored; every other URL gets the HLS headers.
        if (!runtime.Intrinsics.areEqual(uriString, this.manifestUrl)) {
            String path = uri.getPath();
            if (path == null) {
                z = false;
            } else {
                z = StringsKt.endsWith(path, ".mpd", true);
            }
        }
        Map map = this.hlsHeaders;
        if (z) {
            map = this.mpdHeaders;
        }
        network.HttpClient httpClient = this.client;
        // The header map is replaced inside a lock and its cached snapshot cleared so the new
        // values are read.
        core.EpisodeRepository requestProperties = new core.EpisodeRepository(28, (byte) 0);
        synchronized (requestProperties) {
            requestProperties.snapshot = null;
            HashMap hashMap = (HashMap) requestProperties.values;
            hashMap.clear();
            hashMap.putAll(map);
        }
        OkHttpDataSource source = new OkHttpDataSource(httpClient, requestProperties);
        Iterator it = this.transferListeners.iterator();
        while (it.hasNext()) {
            source.addTransferListener((datasource.TransferListener) it.next());
        }
        this.upstream = source;
        return source.open(dataSpec);
    }

    @Override
    public final int read(byte[] buffer, int offset, int length) throws datasource.HttpDataSourceException {
        runtime.Intrinsics.checkNotNullParameter(buffer, "buffer");
        OkHttpDataSource source = this.upstream;
        if (source != null) {
            return source.read(buffer, offset, length);
        }
        // Reading before open, or after close, fails because there is no upstream source.
        throw new IllegalStateException("Required value was null.");
    }
}
