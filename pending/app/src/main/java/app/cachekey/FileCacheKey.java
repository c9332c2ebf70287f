package app.cachekey;

import app.imageload.LoadContext;

import java.io.File;

/**
 * Keys a {@link File} by its path. When {@code includeModified} is set, the last-modified timestamp
 * is folded in too, so a rewritten file gets a fresh key.
 */
public final class FileCacheKey implements CacheKeyer {

    /**
     * When true, the same path yields a new key each time the file's modification time changes.
     */
    public final boolean includeModified;

    public FileCacheKey(boolean includeModified) {
        this.includeModified = includeModified;
    }

    @Override
    public String key(Object data, LoadContext loadContext) {
        File file = (File) data;
        String path = file.getPath();
        if (includeModified) {
            // File.lastModified() returns 0 for a missing file, so such files still get a stable
            // key of the form "path:0".
            return path + ":" + file.lastModified();
        }
        return path;
    }
}
