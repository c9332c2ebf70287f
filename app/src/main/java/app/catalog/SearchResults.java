package app.catalog;

import java.util.ArrayList;

/**
 * Search result set: total matches plus one page of items.
 */
public final class SearchResults {

    /**
     * All matching titles across pages.
     */
    public final int total;

    /**
     * Current search page.
     */
    public final int page;

    /** Items on this page. */
    public final ArrayList<CatalogItem> items;

    /**
     * The constructor takes its arguments in the order items, total, page, which differs from the
     * field order.
     */
    public SearchResults(ArrayList items, int total, int page) {
        this.total = total;
        this.page = page;
        this.items = items;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof SearchResults)) return false;
        SearchResults that = (SearchResults) other;
        // Value equality over all three fields, consistent with hashCode.
        return this.total == that.total && this.page == that.page && this.items.equals(that.items);
    }

    @Override
    public int hashCode() {
        return ((Integer.hashCode(total) * 31 + Integer.hashCode(page)) * 31) + items.hashCode();
    }

    @Override
    public String toString() {
        return "SearchResults(total=" + total + ", page=" + page + ", items=" + items + ")";
    }
}
