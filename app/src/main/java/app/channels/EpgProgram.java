/*
 * A value object for one guide entry, built by FetchEpgSuspend from a "programs" JSON array.
 * equals and hashCode cover all seven fields, so two entries with the same times but different ids
 * are not equal.
 */
package app.channels;

import app.util.HashUtils;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/** One programme in a channel's guide. Times are absolute, in epoch milliseconds. */
public final class EpgProgram {

    public final long endMs;
    public final String id;
    public final String kind;
    /**
     * FetchEpgSuspend only creates entries whose endMs is greater than startMs.
     */
    public final long startMs;

    public final String name;

    /**
     * Typed as Object although the constructor takes a List. equals and hashCode call it directly,
     * so it must not be null.
     */
    public final Object genres;

    public final String description;

    public EpgProgram(String id, String name, long startMs, long endMs, String description, List genres, String kind) {
        this.id = id;
        this.name = name;
        this.startMs = startMs;
        this.endMs = endMs;
        this.description = description;
        this.genres = genres;
        this.kind = kind;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof EpgProgram)) {
            return false;
        }
        EpgProgram that = (EpgProgram) other;
        if (!Intrinsics.areEqual(this.id, that.id)) {
            return false;
        }
        // name and genres are compared with equals directly and must be non-null; id, description
        // and kind may be null.
        if (!this.name.equals(that.name)) {
            return false;
        }
        if (this.startMs != that.startMs) {
            return false;
        }
        if (this.endMs != that.endMs) {
            return false;
        }
        if (!Intrinsics.areEqual(this.description, that.description)) {
            return false;
        }
        if (!this.genres.equals(that.genres)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.kind, that.kind)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Runs the usual multiply-by-31 chain over the fields in constructor order, with a null
        // field counting as 0.
        int result = (this.id == null ? 0 : this.id.hashCode());
        result = result * 31;
        // HashUtils.combine folds name into the running value.
        result = HashUtils.combine(result, 31, this.name);
        // Long.hashCode XORs the high and low 32 bits of the long.
        result += Long.hashCode(this.startMs);
        result = result * 31;
        result += Long.hashCode(this.endMs);
        result = result * 31;
        result += (this.description == null ? 0 : this.description.hashCode());
        result = result * 31;
        result += this.genres.hashCode();
        result = result * 31;
        result += (this.kind == null ? 0 : this.kind.hashCode());
        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("EpgProgram(id=");
        sb.append(this.id);
        sb.append(", name=");
        sb.append(this.name);
        sb.append(", startMs=");
        sb.append(this.startMs);
        sb.append(", endMs=");
        sb.append(this.endMs);
        sb.append(", description=");
        sb.append(this.description);
        sb.append(", genres=");
        sb.append(this.genres);
        sb.append(", kind=");
        // HashUtils.finish receives the builder, kind and the closing parenthesis, and returns the
        // finished text.
        return HashUtils.finish(sb, this.kind, ")");
    }
}
