/*
 * Immutable catalog entry parsed from the server, plus poster lists that are built lazily and then
 * reused. postersFor and PosterUtils.getLandscapeSlots fill the volatile fields on first use, each
 * from posters with poster appended, and return the stored list on later calls. Equality, hash and
 * text form cover the nine constructor fields and leave out attributes and the lazy caches, so two
 * items with the same data are equal whatever has been cached.
 */
package app.catalog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

public final class CatalogItem {
    public final String alias;
    /**
     * Starts empty with capacity 2 and takes no part in equals or hashCode.
     */
    public final HashMap attributes;
    public final String contentId;
    /**
     * Filled by PosterUtils.getLandscapeSlots; null until first requested.
     */
    public volatile ArrayList landscapeSlots;
    public volatile List landscapePosters;
    public final String name;
    public final String releaseTime;
    public final String viewPoint;
    public volatile List portraitPosters;
    public final String kind;
    /**
     * Declared as Object but set from a List; equals and hashCode call it directly, so it must not
     * be null.
     */
    public final Object tags;
    public final Poster poster;
    public final ArrayList posters;

    public CatalogItem(String contentId, String name, String alias, String kind, List tags, String releaseTime, String viewPoint, Poster poster, ArrayList posters) {
        this.contentId = contentId;
        this.name = name;
        this.alias = alias;
        this.kind = kind;
        this.tags = tags;
        this.releaseTime = releaseTime;
        this.viewPoint = viewPoint;
        this.poster = poster;
        this.posters = posters;
        this.attributes = new HashMap(2);
    }

    /**
     * Sorts once per shape and stores the list. Two threads racing here may both sort, and the
     * later write wins with a list built the same way.
     */
    public final List postersFor(PosterShape shape) {
        List result;
        switch (shape) {
            case PORTRAIT:
                result = this.portraitPosters;
                if (result == null) {
                    result = PosterUtils.sortedPosters(posters, poster, shape);
                    this.portraitPosters = result;
                }
                break;
            case LANDSCAPE:
                result = this.landscapePosters;
                if (result == null) {
                    result = PosterUtils.sortedPosters(posters, poster, shape);
                    this.landscapePosters = result;
                }
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        return result;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CatalogItem)) {
            return false;
        }
        CatalogItem that = (CatalogItem) other;
        // contentId, name, kind, tags and posters are dereferenced directly and must be non-null;
        // alias, releaseTime, viewPoint and poster may be null and are compared null-safely.
        if (!this.contentId.equals(that.contentId) || !this.name.equals(that.name) || !Intrinsics.areEqual(this.alias, that.alias) || !this.kind.equals(that.kind) || !this.tags.equals(that.tags) || !Intrinsics.areEqual(this.releaseTime, that.releaseTime) || !Intrinsics.areEqual(this.viewPoint, that.viewPoint) || !Intrinsics.areEqual(this.poster, that.poster) || !this.posters.equals(that.posters)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Folds the same fields as equals, in the same order, with multiplier 31 and null fields
        // counted as 0, so equal items hash alike.
        int contentIdHash = this.contentId.hashCode();
        int nameHash = contentIdHash * 31 + this.name.hashCode();
        String alias = this.alias;
        int aliasHash = (nameHash * 31) + (alias == null ? 0 : alias.hashCode());
        int kindHash = (aliasHash * 31) + this.kind.hashCode();
        int tagsHash = (kindHash * 31) + this.tags.hashCode();
        String releaseTime = this.releaseTime;
        int releaseTimeHash = (tagsHash * 31) + (releaseTime == null ? 0 : releaseTime.hashCode());
        String viewPoint = this.viewPoint;
        int viewPointHash = (releaseTimeHash * 31) + (viewPoint == null ? 0 : viewPoint.hashCode());
        Poster poster = this.poster;
        int posterHash = (viewPointHash * 31) + (poster == null ? 0 : poster.hashCode());
        return (posterHash * 31) + this.posters.hashCode();
    }

    public final String toString() {
        return "CatalogItem(contentId=" + this.contentId + ", name=" + this.name + ", alias=" + this.alias + ", kind=" + this.kind + ", tags=" + this.tags + ", releaseTime=" + this.releaseTime + ", viewPoint=" + this.viewPoint + ", poster=" + this.poster + ", posters=" + this.posters + ")";
    }
}
