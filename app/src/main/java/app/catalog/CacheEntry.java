/*
 * Holds a cached value with its elapsedRealtime store time; isFresh holds while its age stays
 * below a given millisecond lifetime.
 */
package app.catalog;

import android.os.SystemClock;

public final class CacheEntry {
    public final long storedAt;
    public final Object value;

    public CacheEntry(long storedAt, Object value) {
        this.value = value;
        this.storedAt = storedAt;
    }

    public final boolean isFresh(long ttlMillis) {
        return SystemClock.elapsedRealtime() - this.storedAt < ttlMillis;
    }
}
