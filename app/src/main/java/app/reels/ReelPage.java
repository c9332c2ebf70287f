/*
 * Holds one fetched page of reels together with its paging numbers and its source list. Equality,
 * hashing and printing are value-based over all five fields, so two separately built pages with
 * the same content compare equal.
 */
package app.reels;

import java.util.ArrayList;

/** One loaded page of reels with its paging numbers and sources. */
public final class ReelPage {
    public final int total;
    public final int page;
    public final int pageSize;
    public final ArrayList<Reel> reels;
    public final ArrayList<ReelSource> sources;
    /**
     * The lists are kept as passed in. Both must be non-null, because equals and hashCode call
     * methods on them.
     */
    public ReelPage(int total, int page, int pageSize, ArrayList reels, ArrayList sources) {
        this.total = total; this.page = page; this.pageSize = pageSize;
        this.reels = reels; this.sources = sources;
    }

    /** Value equality over all five properties. */
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ReelPage)) return false;
        ReelPage other = (ReelPage) o;
        if (this.total != other.total) return false;
        if (this.page != other.page) return false;
        if (this.pageSize != other.pageSize) return false;
        if (!this.reels.equals(other.reels)) return false;
        if (!this.sources.equals(other.sources)) return false;
        return true;
    }

    /**
     * Fields are folded in the same order equals compares them, with multiplier 31. Example: total
     * 1, page 0, pageSize 0 and two empty lists (hash 1 each) give 31, 961, 29792, then 923553.
     */
    public int hashCode() {
        int result = Integer.hashCode(this.total);
        result = result * 31 + Integer.hashCode(this.page);
        result = result * 31 + Integer.hashCode(this.pageSize);
        result = result * 31 + this.reels.hashCode();
        result = result * 31 + this.sources.hashCode();
        return result;
    }

    public String toString() {
        return "ReelPage(total=" + total + ", page=" + page + ", pageSize=" + pageSize + ", reels=" + reels + ", sources=" + sources + ")";
    }
}
