/*
 * Records that a catalog item was opened at a long timestamp; two entries are equal only when both
 * the item and the exact timestamp match.
 */
package app.catalog;

public final class RecentEntry {
    public final CatalogItem item;
    public final long openedAt;

    public RecentEntry(CatalogItem item, long openedAt) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(item, "item");
        this.item = item;
        this.openedAt = openedAt;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RecentEntry)) {
            return false;
        }
        RecentEntry recentEntry = (RecentEntry) obj;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.item, recentEntry.item)) {
            return false;
        }
        return this.openedAt == recentEntry.openedAt;
    }

    @Override
    public final int hashCode() {
        int hashCode = this.item.hashCode() * 31;
        long time = this.openedAt;
        // Folds the 64-bit timestamp into an int by XORing its high and low halves, then adds the
        // item hash times 31. Example: openedAt 4294967297 (2^32+1) has halves 1 and 1, so it
        // folds to 1^1 = 0.
        return ((int) (time ^ (time >>> 32))) + hashCode;
    }

    @Override
    public final String toString() {
        return "RecentEntry(item=" + this.item + ", openedAt=" + this.openedAt + ")";
    }
}
