/*
 * Model of one browse row: its key, title, poster shape, tiles and trailing entries, plus two
 * mutable fields the row views write back. A null tile list means the tiles are not loaded yet;
 * the adapter then shows placeholders and asks the host for tiles once, marking requested.
 * selectedIndex holds the tile the user last scrolled to, saved by the scroll listener and
 * restored on rebind.
 */
package app.rows;

import app.catalog.CatalogItem;
import app.catalog.PosterShape;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class TileRow {
    public final boolean expanded;
    public final String key;
    public final PosterShape orientation;
    /**
     * Saved scroll position; it is not range-checked here, and the adapter clamps it to the
     * current tiles when binding.
     */
    public int selectedIndex;
    // Set once the row's tiles have been requested from the host.
    public boolean requested;
    public final boolean showMore;
    public List<? extends CatalogItem> tiles;
    public final String title;
    public final List trailing;

    // Compares everything, tiles only by their content ids.
    public final boolean isSameContent(TileRow other) {
        // selectedIndex and requested are left out, so rows differing only in that view state
        // count as the same content.
        if (Intrinsics.areEqual(this.key, other.key) && Intrinsics.areEqual(this.title, other.title) && this.orientation == other.orientation && Intrinsics.areEqual(this.trailing, other.trailing) && this.showMore == other.showMore && this.expanded == other.expanded) {
            List<? extends CatalogItem> ownTiles = this.tiles;
            List<? extends CatalogItem> otherTiles = other.tiles;
            ArrayList ownIds = null;
            if (ownTiles != null) {
                ArrayList ids = new ArrayList(CollectionsKt.collectionSizeOrDefault(ownTiles, 10));
                for (Object item : ownTiles) {
                    ArrayList target = ids;
                    CatalogItem catalogItem = (CatalogItem) item;
                    target.add(catalogItem.contentId);
                    ids = target;
                }
                ownIds = ids;
            }
            ArrayList otherIds = null;
            if (otherTiles != null) {
                ArrayList ids = new ArrayList(CollectionsKt.collectionSizeOrDefault(otherTiles, 10));
                for (Object item : otherTiles) {
                    ArrayList target = ids;
                    CatalogItem catalogItem = (CatalogItem) item;
                    target.add(catalogItem.contentId);
                    ids = target;
                }
                otherIds = ids;
            }
            // Two null lists count as equal, but a null list and an empty one do not, so a row
            // that finished loading with no tiles still counts as changed.
            if (Intrinsics.areEqual(ownIds, otherIds)) {
                return true;
            }
            return false;
        }
        return false;
    }

    public TileRow(String key, String title, PosterShape posterShape, List<? extends CatalogItem> tiles, List trailing, boolean showMore, boolean expanded) {
        // title, shape and tiles may be null; only key and trailing are required.
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(trailing, "trailing");
        this.key = key;
        this.title = title;
        this.orientation = posterShape;
        this.tiles = tiles;
        this.trailing = trailing;
        this.showMore = showMore;
        this.expanded = expanded;
    }

    // Bit 16 of flags replaces the trailing list with an empty one.
    public TileRow(String key, String title, PosterShape posterShape, List tiles, List trailing, int flags) {
        this(key, title, posterShape, tiles, (flags & 16) != 0 ? CollectionsKt.emptyList() : trailing, false, false);
    }
}
