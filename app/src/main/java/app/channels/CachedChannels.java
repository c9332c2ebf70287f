/*
 * Pairs a fetched channel list with the elapsedRealtime time it was fetched.
 */
package app.channels;

import java.util.List;

public final class CachedChannels {
    public final List channels;
    public final long fetchedAt;

    public CachedChannels(long fetchedAt, List channels) {
        this.channels = channels;
        this.fetchedAt = fetchedAt;
    }
}
