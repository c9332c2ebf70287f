package app.cachekey;

import app.bitmaps.BitmapUtils;
import app.imageload.LoadContext;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;

import app.runtime.Intrinsics;

/**
 * Keys a {@link Uri} by its string form. {@code android.resource} URIs also carry the current
 * night-mode bits, so light and dark variants of a resource get separate keys.
 */
public final class UriCacheKey implements CacheKeyer {

    @Override
    public String key(Object data, LoadContext loadContext) {
        Uri uri = (Uri) data;
        // Only resource URIs get the night-mode suffix; every other scheme keys by the plain
        // string.
        if (Intrinsics.areEqual(uri.getScheme(), "android.resource")) {
            String uriString = String.valueOf(uri);
            Configuration configuration = loadContext.context.getResources().getConfiguration();
            // This value is read but never used in building the key.
            Bitmap.Config[] configs = BitmapUtils.CONFIGS;
            // Keeps only the night bits of uiMode, so other configuration changes do not alter the
            // key.
            int nightMode = configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK;
            return uriString + "-" + nightMode;
        }
        return uri.toString();
    }
}
