/*
 * Named, coded row of items with value equality over code, title and items.
 */
package app.catalog;

import java.util.ArrayList;

public final class CatalogRail {
    public final String code;
    public final ArrayList items;
    public final String title;

    /**
     * Keeps the passed list itself, so later changes to it show through equals and hashCode.
     */
    public CatalogRail(String code, String title, ArrayList items) {
        this.code = code;
        this.title = title;
        this.items = items;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CatalogRail)) {
            return false;
        }
        CatalogRail catalogRail = (CatalogRail) other;
        // All three fields are dereferenced, so none may be null; items compare element by element
        // in order.
        if (!this.code.equals(catalogRail.code) || !this.title.equals(catalogRail.title) || !this.items.equals(catalogRail.items)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        int codeHash = this.code.hashCode();
        // Equivalent to the usual 31-based fold: code, then title, then items.
        int titleHash = this.title.hashCode() + codeHash * 31;
        return (titleHash * 31) + this.items.hashCode();
    }

    public final String toString() {
        return "CatalogRail(code=" + this.code + ", title=" + this.title + ", items=" + this.items + ")";
    }
}
