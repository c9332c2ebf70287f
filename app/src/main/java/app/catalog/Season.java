/*
 * Immutable value pairing a season's content identifier with its optional number, compared and
 * hashed by both fields.
 */
package app.catalog;

import kotlin.jvm.internal.Intrinsics;

/**
 * Season of a title: content identifier and optional number.
 */
public final class Season {

    /**
     * Season content identifier.
     */
    public final String contentId;

    /** Season number, if known. */
    public final Integer number;

    public Season(String contentId, Integer number) {
        // contentId is required; number may be null.
        Intrinsics.checkNotNullParameter(contentId, "contentId");
        this.contentId = contentId;
        this.number = number;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Season)) return false;
        Season that = (Season) other;
        return Intrinsics.areEqual(this.contentId, that.contentId) && Intrinsics.areEqual(this.number, that.number);
    }

    @Override
    public int hashCode() {
        // A null number adds 0, so Season("a", null) hashes to "a".hashCode() * 31 = 97 * 31 =
        // 3007.
        return (this.contentId.hashCode() * 31) + (this.number == null ? 0 : this.number.hashCode());
    }

    @Override
    public String toString() {
        return "Season(contentId=" + this.contentId + ", number=" + this.number + ")";
    }
}
