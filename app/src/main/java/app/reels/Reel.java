/*
 * Holds one reel title: id, display title, optional cover and source, and a chapter count.
 * Equality and hashing use all five fields, so two reels differing only in cover or count are
 * unequal, which lets diff callbacks spot changed content. copy builds an altered instance that
 * always keeps id and source.
 */
package app.reels;

import kotlin.jvm.internal.Intrinsics;
import app.util.HashUtils;

public final class Reel {
    public final String id;
    public final String title;
    public final String cover;
    public final String source;
    /**
     * Number of chapters reported for the reel; 0 when the listing gave none.
     */
    public final int chapterCount;

    public Reel(String id, String title, String cover, String source, int chapterCount) {
        this.id = id;
        this.title = title;
        this.cover = cover;
        this.source = source;
        this.chapterCount = chapterCount;
    }

    /**
     * Copy helper: mask bit 2 keeps the old title and bit 4 keeps the old cover. The id and source
     * are always kept, and the chapter count is always taken from chapterCount.
     */
    public static Reel copy(Reel reel, String newTitle, String newCover, int chapterCount, int mask) {
        String cover;
        String id = reel.id;
        // Example: mask 6 keeps both the old title and the old cover, so only the chapter count
        // changes; mask 0 takes newTitle and newCover as given.
        if ((mask & 2) != 0) {
            newTitle = reel.title;
        }
        String title = newTitle;
        if ((mask & 4) != 0) {
            cover = reel.cover;
        } else {
            cover = newCover;
        }
        String source = reel.source;
        reel.getClass();
        // A null newTitle with bit 2 clear fails here, since the title must not be null.
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(title, "title");
        return new Reel(id, title, cover, source, chapterCount);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Reel)) {
            return false;
        }
        Reel reel = (Reel) obj;
        if (!Intrinsics.areEqual(this.id, reel.id)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.title, reel.title)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.cover, reel.cover)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.source, reel.source)) {
            return false;
        }
        if (this.chapterCount == reel.chapterCount) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Folds the same five fields that equals compares, with a null cover or source counting as
        // 0, so equal reels hash alike.
        int combined = HashUtils.combine(this.id.hashCode() * 31, 31, this.title);
        int sourceHash = 0;
        String cover = this.cover;
        int coverHash;
        if (cover == null) {
            coverHash = 0;
        } else {
            coverHash = cover.hashCode();
        }
        int withCover = (combined + coverHash) * 31;
        String source = this.source;
        if (source != null) {
            sourceHash = source.hashCode();
        }
        return Integer.hashCode(this.chapterCount) + ((withCover + sourceHash) * 31);
    }

    @Override
    public final String toString() {
        return "Reel(id=" + this.id + ", title=" + this.title + ", cover=" + this.cover + ", source=" + this.source + ", chapterCount=" + this.chapterCount + ")";
    }

    // Bits of mask pick the default value for cover (4) and chapterCount (16).
    public Reel(String id, String title, String cover, int chapterCount, int mask) {
        // Example: mask 20 (4 plus 16) gives a null cover and zero chapters; the source is null
        // for every mask.
        this(id, title, (mask & 4) != 0 ? null : cover, (String) null, (mask & 16) != 0 ? 0 : chapterCount);
    }
}
