package app.cachekey;

import app.imageload.LoadContext;

/**
 * Turns the data being loaded into a string key for cache lookups.
 */
public interface CacheKeyer {
    /**
     * Both arguments are assumed non-null; implementations cast data to their own type without
     * checking.
     */
    String key(Object data, LoadContext loadContext);
}
