/*
 * Holds one tile's views, the item bound to it and the host that gets its events. Focus, click and
 * long-press listeners are attached once at creation and are given this holder. ResultAdapter sets
 * item and badgeVisible on each bind and calls resize and setFocusState.
 */
package app.rows;

import app.util.AppHelpers;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.browse.ClickDispatcher;
import app.catalog.CatalogItem;
import app.channels.FocusDispatcher;
import kotlin.jvm.internal.Intrinsics;
import androidx.recyclerview.widget.RecyclerView;

public final class TileViewHolder extends RecyclerView.ViewHolder {
   public final TileItemBinding binding;
   public final TileGridCallbacks host;
   public final boolean multiLine;
   /**
    * Null until the first bind; TileLongClickListener ignores presses while it is null.
    */
   public CatalogItem item;
   public boolean badgeVisible;

   public TileViewHolder(TileItemBinding binding, TileGridCallbacks host, boolean multiLine) {
      super(binding.rootLayout);
      View root = binding.rootLayout;
      Intrinsics.checkNotNullParameter(host, "host");
      this.binding = binding;
      this.host = host;
      this.multiLine = multiLine;
      AppHelpers.makeFocusable(root, false);
      root.setOnFocusChangeListener(new FocusDispatcher(this, 4));
      root.setOnClickListener(new ClickDispatcher(this, 12));
      root.setOnLongClickListener(new TileLongClickListener(this));
   }

   /**
    * Focused tiles scale their card to 1.08 and show the title at full alpha; unfocused tiles show
    * it at 0.7. In multi-line mode the title may use two lines only while focused.
    */
   public final void setFocusState(boolean focused, boolean animate) {
      TileItemBinding binding = this.binding;
      AppHelpers.zoomOnFocus(binding.cardFrame, focused, animate, 1.08F);
      TextView title = binding.titleText;
      title.setAlpha(focused ? 1.0F : 0.7F);
      if (this.multiLine) {
         title.setMaxLines(focused ? 2 : 1);
      }

   }

   public final void resize(int width, int height) {
      TileItemBinding binding = this.binding;
      ViewGroup.LayoutParams rootParams = binding.rootLayout.getLayoutParams();
      ViewGroup.LayoutParams cardParams = binding.cardFrame.getLayoutParams();
      // Only the root's width and the card's height are set, and only when one of them differs, so
      // unchanged binds make no layout request.
      if (rootParams.width != width || cardParams.height != height) {
         rootParams.width = width;
         cardParams.height = height;
         binding.rootLayout.setLayoutParams(rootParams);
         binding.cardFrame.setLayoutParams(cardParams);
      }

   }
}
