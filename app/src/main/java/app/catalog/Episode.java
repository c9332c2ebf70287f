/*
 * Value object for one episode of a series, as built by SeriesLoader from the episodes array: a
 * content id, a display name, an optional episode number and an optional duration string. All four
 * fields take part in equals and hashCode.
 */
package app.catalog;

import app.util.HashUtils;
import kotlin.jvm.internal.Intrinsics;

public final class Episode {
    public final String contentId;
    public final String name;
    public final Integer number;
    public final String duration;

    /**
     * The constructor takes number first, unlike the field order, so callers must pass (number,
     * contentId, name, duration).
     */
    public Episode(Integer number, String contentId, String name, String duration) {
        this.contentId = contentId;
        this.name = name;
        this.number = number;
        this.duration = duration;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Episode)) {
            return false;
        }
        Episode episode = (Episode) obj;
        if (!Intrinsics.areEqual(this.contentId, episode.contentId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.name, episode.name)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.number, episode.number)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.duration, episode.duration)) {
            return false;
        }
        return true;
    }

    /**
     * contentId is dereferenced directly here, while the other fields are null-checked.
     * SeriesLoader only builds episodes with a non-null contentId.
     */
    public final int hashCode() {
        return ((HashUtils.combine(this.contentId.hashCode() * 31, 31, this.name) + (this.number == null ? 0 : this.number.hashCode())) * 31) + (this.duration != null ? this.duration.hashCode() : 0);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("Episode(contentId=");
        sb.append(this.contentId);
        sb.append(", name=");
        sb.append(this.name);
        sb.append(", number=");
        sb.append(this.number);
        sb.append(", duration=");
        return HashUtils.appendAndBuild(sb, this.duration, ")");
    }
}
