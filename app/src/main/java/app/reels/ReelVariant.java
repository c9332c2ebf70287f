/*
 * Immutable value for one rendition of a video. It equals another only when quality, encode and
 * url all match.
 */
package app.reels;

import kotlin.jvm.internal.Intrinsics;

/**
 * Variante de un vídeo: calidad, codificación y URL.
 */
public final class ReelVariant {
    public final String quality;
    public final String encode;
    public final String url;

    public ReelVariant(String quality, String encode, String url) {
        this.quality = quality;
        this.encode = encode;
        this.url = url;
    }

    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ReelVariant)) return false;
        ReelVariant reelVariant = (ReelVariant) other;
        return Intrinsics.areEqual(this.quality, reelVariant.quality)
                && Intrinsics.areEqual(this.encode, reelVariant.encode)
                && Intrinsics.areEqual(this.url, reelVariant.url);
    }

    /**
     * quality and encode may be null and then add 0. url is dereferenced, so it must be non-null.
     * The fields combine as ((quality*31)+encode)*31+url.
     */
    public final int hashCode() {
        String quality = this.quality;
        int hashCode = quality == null ? 0 : quality.hashCode();
        String encode = this.encode;
        return ((hashCode * 31) + (encode != null ? encode.hashCode() : 0)) * 31 + this.url.hashCode();
    }

    public final String toString() {
        return "ReelVariant(quality=" + this.quality + ", encode=" + this.encode + ", url=" + this.url + ')';
    }
}
