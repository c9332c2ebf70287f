/*
 * Holds one page of catalog items with the server-reported total, the page number and the page
 * size. Equality and hashing use all four fields, and items are compared element by element
 * through ArrayList.equals.
 */
package app.catalog;

import java.util.ArrayList;

public final class ColumnContents {
    public final int total;
    public final int page;
    public final int pageSize;
    public final ArrayList<CatalogItem> items;

    public ColumnContents(int total, int page, int pageSize, ArrayList items) {
        this.total = total;
        this.page = page;
        this.pageSize = pageSize;
        this.items = items;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ColumnContents)) {
            return false;
        }
        ColumnContents columnContents = (ColumnContents) obj;
        if (this.total != columnContents.total) {
            return false;
        }
        if (this.page != columnContents.page) {
            return false;
        }
        if (this.pageSize != columnContents.pageSize) {
            return false;
        }
        if (!this.items.equals(columnContents.items)) {
            return false;
        }
        return true;
    }

    /**
     * Integer.hashCode returns the value itself, so total=1, page=2, pageSize=3 gives
     * ((1*31+2)*31+3)*31 = 31806, plus the items' hash.
     */
    public final int hashCode() {
        return this.items.hashCode() + ((Integer.hashCode(this.pageSize) + ((Integer.hashCode(this.page) + (Integer.hashCode(this.total) * 31)) * 31)) * 31);
    }

    public final String toString() {
        return "ColumnContents(total=" + this.total + ", page=" + this.page + ", pageSize=" + this.pageSize + ", items=" + this.items + ")";
    }
}
