/*
 * Holds the inflated icon-and-label view of one trailing action row and attaches the host's click
 * and focus listeners once, when the holder is created. ResultAdapter then sizes the view and sets
 * boundAction on each bind.
 */
package app.rows;

import app.util.AppHelpers;
import android.view.View;

import app.browse.views.IconRowBinding;
import kotlin.jvm.internal.Intrinsics;
import androidx.recyclerview.widget.RecyclerView;
import app.ui.categories.FocusChangeHandler;
import app.ui.categories.SharedClickListener;

public final class ActionViewHolder extends RecyclerView.ViewHolder {
   /**
    * Null until the first bind.
    */
   public ItemAction boundAction;
   public final IconRowBinding binding;

   public ActionViewHolder(IconRowBinding binding, TileGridCallbacks host) {
      super(binding.rowLayout);
      View root = binding.rowLayout;
      Intrinsics.checkNotNullParameter(host, "host");
      this.binding = binding;
      AppHelpers.makeFocusable(root, false);
      root.setOnClickListener(new SharedClickListener(this, 13, host));
      root.setOnFocusChangeListener(new FocusChangeHandler(this, 2, host));
   }
}
