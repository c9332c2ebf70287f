package app.reels;

import android.util.LruCache;

/**
 * Shared process-wide caches; entries are CacheEntry values.
 */
public abstract class ReelCaches {
    // Page results keyed by "source:page:pageSize".
    public static final LruCache pages = new LruCache(60);
    // Reel details keyed by reel id.
    public static final LruCache details = new LruCache(20);
}
