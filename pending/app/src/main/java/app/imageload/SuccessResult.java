/*
 * Immutable result of a successful image load. It holds the drawable, its request, its data
 * source, its memory and disk cache keys, and two flags. Equality and hashing cover all seven
 * fields, so two results match only when every field does.
 */
package app.imageload;

import android.graphics.drawable.Drawable;

import image.cache.CacheKey;
import imagesource.DataSource;
import runtime.Intrinsics;

public final class SuccessResult extends ImageResult {
    public final Drawable image;
    public final ImageRequest request;
    public final DataSource dataSource;
    public final CacheKey memoryCacheKey;
    public final String diskCacheKey;
    public final boolean isSampled;
    public final boolean isPlaceholderCached;

    public SuccessResult(Drawable image, ImageRequest request, DataSource dataSource, CacheKey memoryCacheKey, String diskCacheKey, boolean isSampled, boolean isPlaceholderCached) {
        this.image = image;
        this.request = request;
        this.dataSource = dataSource;
        this.memoryCacheKey = memoryCacheKey;
        this.diskCacheKey = diskCacheKey;
        this.isSampled = isSampled;
        this.isPlaceholderCached = isPlaceholderCached;
    }

    /**
     * Exposes the stored request through the ImageResult accessor.
     */
    @Override
    public final ImageRequest getRequest() {
        return request;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (other instanceof SuccessResult) {
            SuccessResult successResult = (SuccessResult) other;
            // dataSource is compared by reference with ==; the other object fields are compared
            // through Intrinsics.a.
            return Intrinsics.a(this.image, successResult.image)
                    && Intrinsics.a(this.request, successResult.request)
                    && this.dataSource == successResult.dataSource
                    && Intrinsics.a(this.memoryCacheKey, successResult.memoryCacheKey)
                    && Intrinsics.a(this.diskCacheKey, successResult.diskCacheKey)
                    && this.isSampled == successResult.isSampled
                    && this.isPlaceholderCached == successResult.isPlaceholderCached;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // image, request and dataSource are dereferenced and must be non-null; the two cache keys
        // may be null.
        int hashCode = this.image.hashCode();
        int hashCode2 = ((hashCode * 31) + this.request.hashCode());
        int i = (hashCode2 * 31) + this.dataSource.hashCode();
        CacheKey cacheKey = this.memoryCacheKey;
        // i2 stays 0 when diskCacheKey is null, the same contribution a null memoryCacheKey gets.
        int i2 = 0;
        int hashCode3 = (i * 31) + (cacheKey != null ? cacheKey.hashCode() : 0);
        String str = this.diskCacheKey;
        if (str != null) {
            i2 = str.hashCode();
        }
        // Each step multiplies by 31 and adds the next field's hash in field order, which keeps
        // the hash consistent with equals.
        return ((((((hashCode3 * 31) + i2) * 31) + Boolean.hashCode(this.isSampled)) * 31) + Boolean.hashCode(this.isPlaceholderCached));
    }
}
