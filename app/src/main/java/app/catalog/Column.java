package app.catalog;

import app.util.HashUtils;
import kotlin.jvm.internal.Intrinsics;

/**
 * Value type for a column. Two columns are equal only when all six fields match, the poster
 * included.
 */
public final class Column {
    public final int id;
    public final String name;
    public final String code;
    public final String kind;
    public final boolean free;
    public final Poster poster;

    public Column(int i, String str, String str2, String str3, boolean z, Poster poster) {
        this.id = i;
        this.name = str;
        this.code = str2;
        this.kind = str3;
        this.free = z;
        this.poster = poster;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Column)) {
            return false;
        }
        Column section = (Column) obj;
        if (this.id != section.id) {
            return false;
        }
        if (!Intrinsics.areEqual(this.name, section.name)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.code, section.code)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.kind, section.kind)) {
            return false;
        }
        if (this.free != section.free) {
            return false;
        }
        if (!Intrinsics.areEqual(this.poster, section.poster)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Fields are hashed in the same order equals compares them, multiplying by 31 at each
        // step. A null code, kind or poster counts as 0, so equal columns always give equal
        // hashes.
        int iA = HashUtils.combine(Integer.hashCode(this.id) * 31, 31, this.name);
        int i3 = 0;
        String str = this.code;
        int hashCode = (iA + (str == null ? 0 : str.hashCode())) * 31;
        String str2 = this.kind;
        int iHashCode2 = (((hashCode + (str2 == null ? 0 : str2.hashCode())) * 31) + Boolean.hashCode(this.free)) * 31;
        Poster version = this.poster;
        if (version != null) {
            i3 = version.hashCode();
        }
        return iHashCode2 + i3;
    }

    public final String toString() {
        return "Column(id=" + this.id + ", name=" + this.name + ", code=" + this.code + ", kind=" + this.kind + ", free=" + this.free + ", poster=" + this.poster + ")";
    }

}
