/*
 * Pairs a column name with its list of sub-columns as a value object. Both equals and hashCode use
 * the name and the full sub-column list, compared element by element, so two trees are equal only
 * when every SubColumn matches in order.
 */
package app.catalog;

import java.util.ArrayList;

public final class ColumnTree {
    public final String name;
    public final ArrayList<SubColumn> subColumns;

    public ColumnTree(String name, ArrayList subColumns) {
        this.name = name;
        this.subColumns = subColumns;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ColumnTree)) {
            return false;
        }
        ColumnTree columnTree = (ColumnTree) obj;
        if (!this.name.equals(columnTree.name)) {
            return false;
        }
        if (!this.subColumns.equals(columnTree.subColumns)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return this.subColumns.hashCode() + (this.name.hashCode() * 31);
    }

    public final String toString() {
        return "ColumnTree(name=" + this.name + ", subColumns=" + this.subColumns + ")";
    }
}
