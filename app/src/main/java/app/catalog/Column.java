/*
 * Immutable value describing one catalog column: a numeric id, name, code, kind, a free flag and
 * an optional poster. Equality and hashing cover all six fields, so two columns built from the
 * same data compare equal and can serve as map keys or be deduplicated in sets.
 */
package app.catalog;

import app.util.HashUtils;
import kotlin.jvm.internal.Intrinsics;

public final class Column {
    public final int id;
    public final String name;
    public final String code;
    public final String kind;
    public final boolean free;
    public final Poster poster;

    public Column(int id, String name, String code, String kind, boolean free, Poster poster) {
        this.id = id;
        this.name = name;
        this.code = code;
        this.kind = kind;
        this.free = free;
        this.poster = poster;
    }

    /**
     * Fields are compared in declaration order, with null-tolerant checks for the strings and the
     * poster. The first mismatch returns false.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Column)) {
            return false;
        }
        Column column = (Column) obj;
        if (this.id != column.id) {
            return false;
        }
        if (!Intrinsics.areEqual(this.name, column.name)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.code, column.code)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.kind, column.kind)) {
            return false;
        }
        if (this.free != column.free) {
            return false;
        }
        if (!Intrinsics.areEqual(this.poster, column.poster)) {
            return false;
        }
        return true;
    }

    /**
     * Uses the usual 31-multiplier chain over every field compared in equals, and a null code,
     * kind or poster contributes 0. Any field added to equals must be added here too, or equal
     * columns could hash differently.
     */
    public final int hashCode() {
        int nameHash = HashUtils.combine(Integer.hashCode(this.id) * 31, 31, this.name);
        int posterHash = 0;
        String code = this.code;
        int codeHash = (nameHash + (code == null ? 0 : code.hashCode())) * 31;
        String kind = this.kind;
        int freeHash = (((codeHash + (kind == null ? 0 : kind.hashCode())) * 31) + Boolean.hashCode(this.free)) * 31;
        Poster poster = this.poster;
        if (poster != null) {
            posterHash = poster.hashCode();
        }
        return freeHash + posterHash;
    }

    public final String toString() {
        return "Column(id=" + this.id + ", name=" + this.name + ", code=" + this.code + ", kind=" + this.kind + ", free=" + this.free + ", poster=" + this.poster + ")";
    }

}
