package app.rows;

import app.catalog.CatalogItem;

/**
 * Callbacks from a tile row to its host; the adapter and holder cast the same host to
 * Fragment.
 */
public interface TileRowListener {
    void onRowExpandToggled(TileRow tileRow);

    void onRowLoadRequested(TileRow tileRow);

    void onRowActionSelected(TileRow tileRow, ItemAction itemAction);

    void onTileClick(TileRow tileRow, CatalogItem catalogItem);

    void onTileFocused(TileRow tileRow, CatalogItem catalogItem);

    void onTileRemoveClicked(TileRow tileRow, CatalogItem catalogItem);

    /**
     * Returns whether the host handled the long press.
     */
    boolean onTileLongPressed(TileRow tileRow, CatalogItem catalogItem);
}
