/*
 * Describes one chapter of a reel with its id, display number, optional name and duration, and the
 * playable variants. preferredUrl ranks the variants with ItemComparator(6) and takes the first
 * URL. Equality and hashing use every field, so chapters compare by value.
 */
package app.reels;

import java.util.ArrayList;
import java.util.List;

import app.sort.ItemComparator;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class ReelChapter {
    public final String id;
    /**
     * The positive number found in the name by the detail fetch, or else the chapter's 1-based
     * position in the episodes array.
     */
    public final int number;
    public final String name;
    /**
     * Null when the source gave no positive duration.
     */
    public final Integer durationSeconds;
    public final ArrayList<ReelVariant> variants;

    public ReelChapter(String id, int number, String name, Integer durationSeconds, ArrayList variants) {
        this.id = id;
        this.number = number;
        this.name = name;
        this.durationSeconds = durationSeconds;
        this.variants = variants;
    }

    // URL of the first variant in comparator order, or null when there is none.
    public final String preferredUrl() {
        String url;
        // sortedWith sorts a copy, so the stored variants keep their order; an empty list yields
        // null.
        ReelVariant reelVariant = (ReelVariant) CollectionsKt.firstOrNull(CollectionsKt.sortedWith(this.variants, new ItemComparator(6)));
        if (reelVariant != null) {
            url = reelVariant.url;
        } else {
            url = null;
        }
        return url;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ReelChapter)) {
            return false;
        }
        ReelChapter reelChapter = (ReelChapter) obj;
        // id and variants are compared directly and must not be null; name and duration may be
        // null.
        if (!this.id.equals(reelChapter.id)) {
            return false;
        }
        if (this.number != reelChapter.number) {
            return false;
        }
        if (!Intrinsics.areEqual(this.name, reelChapter.name)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.durationSeconds, reelChapter.durationSeconds)) {
            return false;
        }
        return this.variants.equals(reelChapter.variants);
    }

    @Override
    public final int hashCode() {
        int nameHash;
        int durationHash;
        // Folds the fields in equals order with multiplier 31, with a null name or duration
        // counting as 0.
        int hashCode = this.id.hashCode() * 31;
        int withNumber = (Integer.hashCode(this.number) + hashCode) * 31;
        String name = this.name;
        if (name == null) {
            nameHash = 0;
        } else {
            nameHash = name.hashCode();
        }
        int withName = (withNumber + nameHash) * 31;
        Integer duration = this.durationSeconds;
        if (duration == null) {
            durationHash = 0;
        } else {
            durationHash = duration.hashCode();
        }
        int withDuration = (withName + durationHash) * 31;
        return this.variants.hashCode() + withDuration;
    }

    @Override
    public final String toString() {
        return "ReelChapter(id=" + this.id + ", number=" + this.number + ", name=" + this.name + ", durationSeconds=" + this.durationSeconds + ", variants=" + this.variants + ")";
    }
}
