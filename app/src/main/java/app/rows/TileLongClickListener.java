/*
 * Passes a long press on a tile to the host with the holder's current item and returns the host's
 * answer. Before any bind it returns false, leaving the press unconsumed.
 */
package app.rows;

import android.view.View;

import app.catalog.CatalogItem;

public final class TileLongClickListener implements View.OnLongClickListener {
   public final TileViewHolder holder;

   public TileLongClickListener(TileViewHolder holder) {
      this.holder = holder;
   }

   @Override
   public final boolean onLongClick(View view) {
      TileViewHolder holder = this.holder;
      CatalogItem item = holder.item;
      return item != null ? holder.host.onTileLongPressed(item) : false;
   }
}
