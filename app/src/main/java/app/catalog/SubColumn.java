/*
 * Immutable value for a sub-column, equal when id, name and kind all match, with its hash and text
 * form built from the same three fields.
 */
package app.catalog;

import app.util.HashUtils;

import kotlin.jvm.internal.Intrinsics;

/**
 * Sub-column entry: identifier, name and optional kind.
 */
public final class SubColumn {

    /**
     * Column identifier.
     */
    public final int id;

    /** Column name. */
    public final String name;

    /** Column kind, if any. */
    public final String kind;

    public SubColumn(int id, String name, String kind) {
        this.id = id;
        this.name = name;
        this.kind = kind;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof SubColumn)) return false;
        SubColumn that = (SubColumn) other;
        return this.id == that.id && Intrinsics.areEqual(this.name, that.name) && Intrinsics.areEqual(this.kind, that.kind);
    }

    @Override
    public int hashCode() {
        // The id and the name are combined through HashUtils.mixHash. kind is added last and
        // contributes 0 when null, so equal objects hash the same.
        int hash = HashUtils.mixHash(Integer.hashCode(this.id) * 31, 31, this.name);
        return hash + (this.kind == null ? 0 : this.kind.hashCode());
    }

    @Override
    public String toString() {
        // kind is appended through HashUtils.appendTail together with the closing parenthesis.
        return HashUtils.appendTail(new StringBuilder("SubColumn(id=").append(this.id).append(", name=").append(this.name).append(", kind="), this.kind, ")");
    }
}
