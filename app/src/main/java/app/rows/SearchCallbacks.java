package app.rows;

import app.catalog.CatalogItem;

public interface SearchCallbacks {
   void onTileFocused(CatalogItem item);

   void onTileUnfocused(CatalogItem item);

   void onTileSelected(CatalogItem item);

   /**
    * Returns whether the long press was consumed.
    */
   boolean onTileLongPressed(CatalogItem item);

   void onActionSelected(ItemAction action);
}
