/*
 * Immutable value describing one reel source, with value equality over all four fields. The
 * constructor takes the two counts first and the strings after, unlike the field order, so
 * positional calls must pass (titleCount, episodeCount, id, harvestedAt).
 */
package app.reels;

import kotlin.jvm.internal.Intrinsics;

/**
 * Fuente de reels: id, fecha de recolección y número de títulos y episodios.
 */
public final class ReelSource {
    public final String id;
    public final String harvestedAt;
    public final int titleCount;
    public final int episodeCount;

    public ReelSource(int titleCount, int episodeCount, String id, String harvestedAt) {
        this.id = id;
        this.harvestedAt = harvestedAt;
        this.titleCount = titleCount;
        this.episodeCount = episodeCount;
    }

    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ReelSource)) return false;
        ReelSource reelSource = (ReelSource) other;
        return Intrinsics.areEqual(this.id, reelSource.id)
                && Intrinsics.areEqual(this.harvestedAt, reelSource.harvestedAt)
                && this.titleCount == reelSource.titleCount
                && this.episodeCount == reelSource.episodeCount;
    }

    public final int hashCode() {
        // id is dereferenced and must be non-null; a null harvestedAt adds 0 instead of its hash.
        int hashCode = this.id.hashCode();
        String harvestedAt = this.harvestedAt;
        return (((((hashCode * 31) + (harvestedAt == null ? 0 : harvestedAt.hashCode())) * 31) + Integer.hashCode(this.titleCount)) * 31)
                + Integer.hashCode(this.episodeCount);
    }

    /**
     * Labels the counts as titles and episodes rather than by their field names.
     */
    public final String toString() {
        return "ReelSource(id=" + this.id + ", harvestedAt=" + this.harvestedAt + ", titles=" + this.titleCount + ", episodes=" + this.episodeCount + ')';
    }
}
