/*
 * Row holder for one recent search. It keeps the bound query and shows the delete icon only when
 * showDelete is set. It wires the row click, the row long-press and the delete-icon click to the
 * supplied callbacks.
 */
package search;

import app.util.AppHelpers;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.browse.views.IconRowBinding;
import app.ui.categories.SharedClickListener;
import app.tasks.SharedCallback;

public final class SearchViewHolder extends RecyclerView.ViewHolder {
   public final IconRowBinding binding;
   /**
    * Set by SearchAdapter on every bind, and null until the first bind.
    */
   public String query;

   public SearchViewHolder(IconRowBinding binding, boolean showDelete, RecentSearchClickAction onClick, SharedCallback onRemove) {
      super(binding.rowLayout);
      this.binding = binding;
      View rowLayout = binding.rowLayout;
      AppHelpers.makeFocusable(rowLayout, false);
      View deleteIcon = binding.iconView;
      deleteIcon.setVisibility(!showDelete ? View.GONE : View.VISIBLE);
      rowLayout.setOnClickListener(new SharedClickListener(this, 6, onClick));
      rowLayout.setOnLongClickListener(new ItemLongClickListener(this, onRemove));
      deleteIcon.setOnClickListener(new SharedClickListener(this, 7, onRemove));
   }
}
