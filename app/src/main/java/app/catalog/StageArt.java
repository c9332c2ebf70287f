package app.catalog;

import kotlin.jvm.internal.Intrinsics;

/**
 * One stage image: its URL and whether it is ambient art.
 */
public final class StageArt {

    /**
     * Absolute URL of the image.
     */
    public final String url;

    /**
     * Ambient art when true, regular art when false.
     */
    public final boolean ambient;

    /**
     * The url is not checked for null, but hashCode dereferences it and throws if it is null.
     */
    public StageArt(String url, boolean ambient) {
        this.url = url;
        this.ambient = ambient;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof StageArt)) return false;
        StageArt that = (StageArt) other;
        return Intrinsics.areEqual(this.url, that.url) && this.ambient == that.ambient;
    }

    @Override
    public int hashCode() {
        // Hash combines the url and the flag, matching equals.
        return (this.url.hashCode() * 31) + Boolean.hashCode(this.ambient);
    }

    @Override
    public String toString() {
        return "StageArt(url=" + this.url + ", ambient=" + this.ambient + ")";
    }
}
