/*
 * Pairs a cached value with the clock reading taken when it was stored.
 */
package app.reels;

public final class CacheEntry {
    public final Object value;
    public final long storedAt;

    public CacheEntry(long storedAt, Object value) {
        this.value = value;
        this.storedAt = storedAt;
    }
}
