package app.player;

import android.net.Uri;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.TransferListener;

import okhttp3.OkHttpClient;

/**
 * Data sources of a VOD item: the subtitle URLs in {@code subtitleUrls} are read by a {@link SubtitleDataSource}
 * on client {@code subtitleClient}, everything else by the upstream factory {@code upstreamFactory}.
 */
public final class VodDataSourceFactory implements DataSource.Factory {
    public DataSource.Factory upstreamFactory;
    public OkHttpClient subtitleClient;
    public Set subtitleUrls;

    @Override
    public DataSource createDataSource() {
        return new DataSource() {
            // Listeners are kept here so each inner source created on open gets all of them,
            // including those added before the first open.
            final List<TransferListener> listeners = new ArrayList<>(2);
            DataSource current;

            @Override
            public void addTransferListener(TransferListener listener) {
                listeners.add(listener);
            }

            @Override
            public long open(DataSpec dataSpec) throws IOException {
                // Matching is by exact URI string. Every open creates a fresh inner source.
                current = subtitleUrls.contains(dataSpec.uri.toString()) ? new SubtitleDataSource(subtitleClient) : upstreamFactory.createDataSource();
                for (TransferListener listener : listeners) {
                    current.addTransferListener(listener);
                }
                return current.open(dataSpec);
            }

            @Override
            public int read(byte[] buffer, int offset, int length) throws IOException {
                // Requires a successful open, since reads go to the source chosen there.
                return current.read(buffer, offset, length);
            }

            @Override
            public Uri getUri() {
                return current != null ? current.getUri() : null;
            }

            @Override
            public Map<String, List<String>> getResponseHeaders() {
                return current != null ? current.getResponseHeaders() : java.util.Collections.emptyMap();
            }

            @Override
            public void close() throws IOException {
                if (current != null) {
                    current.close();
                    // Cleared after close, so getUri returns null and the headers are empty until
                    // the next open.
                    current = null;
                }
            }
        };
    }
}
