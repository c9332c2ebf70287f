package app.player;

import java.util.Map;

import androidx.media3.datasource.DataSource;

import okhttp3.OkHttpClient;

/** Data sources of a DASH stream: the manifest gets its own headers, the segments theirs. */
public final class DashDataSourceFactory implements DataSource.Factory {
    public final OkHttpClient client;
    public final String manifestUrl;
    public final Map manifestHeaders;
    public final Map headers;

    public DashDataSourceFactory(OkHttpClient client, String manifestUrl, Map manifestHeaders, Map headers) {
        this.client = client;
        this.manifestUrl = manifestUrl;
        this.manifestHeaders = manifestHeaders;
        this.headers = headers;
    }

    @Override
    public DataSource createDataSource() {
        // Each call returns a new data source with the one client and this factory's own maps,
        // handed over without copying.
        return new ManifestDataSource(client, manifestUrl, manifestHeaders, headers);
    }
}
