package app.rows;

import app.catalog.CatalogItem;

/**
 * A tile grid's host. Roles (ClickDispatcher 12, FocusDispatcher 4, TileLongClickListener,
 * SharedClickListener 13, TaggedListener 28): focus, remove, click, long press, action.
 */
public interface TileGridCallbacks {
   /** A tile took focus; null when focus left the tiles. */
   void onTileFocused(CatalogItem item);

   /** A tile was clicked while its remove badge shows. */
   void onTileRemoveClicked(CatalogItem item);

   /** A tile was clicked: open it. */
   void onTileSelected(CatalogItem item);

   /**
    * Returns whether the long press was consumed.
    */
   boolean onTileLongPressed(CatalogItem item);

   /**
    * Chosen action entry; unlike the other callbacks it carries no tile.
    */
   void onActionSelected(ItemAction action);
}
