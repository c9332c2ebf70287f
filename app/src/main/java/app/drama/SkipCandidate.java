/*
 * Immutable record of one candidate title, compared and hashed by all four public fields; equals,
 * hashCode and toString each read the fields in the order imdbId, name, kind, year.
 */
package app.drama;

import app.util.HashUtils;
import kotlin.jvm.internal.Intrinsics;

public final class SkipCandidate {
    public final String imdbId;
    public final String name;
    public final String kind;
    public final Integer year;

    /**
     * The constructor takes year first, unlike the field order, so callers passing positional
     * arguments must put the year before imdbId.
     */
    public SkipCandidate(Integer year, String imdbId, String name, String kind) {
        this.imdbId = imdbId;
        this.name = name;
        this.kind = kind;
        this.year = year;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SkipCandidate)) {
            return false;
        }
        SkipCandidate skipCandidate = (SkipCandidate) obj;
        if (!Intrinsics.areEqual(this.imdbId, skipCandidate.imdbId) || !Intrinsics.areEqual(this.name, skipCandidate.name) || !Intrinsics.areEqual(this.kind, skipCandidate.kind) || !Intrinsics.areEqual(this.year, skipCandidate.year)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // The three string fields are folded through HashUtils.combine with 31 as the middle
        // argument, and the year, which may be null, adds 0 when absent.
        int hash = HashUtils.combine(HashUtils.combine(this.imdbId.hashCode() * 31, 31, this.name), 31, this.kind);
        Integer candidateYear = this.year;
        return hash + (candidateYear == null ? 0 : candidateYear.hashCode());
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("SkipCandidate(imdbId=");
        sb.append(this.imdbId);
        sb.append(", name=");
        sb.append(this.name);
        sb.append(", kind=");
        sb.append(this.kind);
        sb.append(", year=");
        sb.append(this.year);
        sb.append(')');
        return sb.toString();
    }
}
