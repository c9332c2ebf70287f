/*
 * Wraps one CatalogItem as the tile kind of ResultRow. equals and hashCode delegate to the item,
 * so wrappers of equal items compare equal, and ResultAdapter tells tiles from actions by this
 * type.
 */
package app.rows;

import app.catalog.CatalogItem;
import kotlin.jvm.internal.Intrinsics;

public final class TileItem extends ResultRow {
   public final CatalogItem item;

   public TileItem(CatalogItem item) {
      super();
      Intrinsics.checkNotNullParameter(item, "item");
      this.item = item;
   }

   @Override
   public final String toString() {
      return "Tile(item=" + this.item + ")";
   }

   @Override
   public final int hashCode() {
      return this.item.hashCode();
   }

   /**
    * Returns false for any other row type, including an ActionItem.
    */
   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof TileItem)) {
         return false;
      } else if (!Intrinsics.areEqual(this.item, ((TileItem)other).item)) {
         return false;
      } else {
         return true;
      }
   }
}
