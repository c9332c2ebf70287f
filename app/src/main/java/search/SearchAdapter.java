/*
 * RecyclerView adapter for a list of recent search strings. It inflates each row and builds an
 * IconRowBinding from the row's label and delete icon. It then creates a SearchViewHolder that
 * carries the shared click, delete-visibility and removal settings. Submitted lists are diffed
 * with StringItemCallback, so rows are matched by case-insensitive identity.
 */
package search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.util.JsonViewHelpers;
import app.browse.views.IconRowBinding;
import app.tasks.SharedCallback;

public final class SearchAdapter extends ListAdapter {
   public final boolean showDelete;
   public final RecentSearchClickAction onClick;
   public final SharedCallback onRemove;

   public SearchAdapter(boolean showDelete, RecentSearchClickAction onClick, SharedCallback onRemove) {
      super(StringItemCallback.instance);
      this.showDelete = showDelete;
      this.onClick = onClick;
      this.onRemove = onRemove;
   }

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recent_search, parent, false);
      // missingId tracks which lookup is in progress, so the exception names the first required
      // child view that could not be found.
      int missingId = R.id.label;
      TextView labelText = JsonViewHelpers.findChildViewById(view, R.id.label);
      if (labelText != null) {
         missingId = R.id.recent_delete;
         ImageView iconView = JsonViewHelpers.findChildViewById(view, R.id.recent_delete);
         if (iconView != null) {
            IconRowBinding binding = new IconRowBinding((LinearLayout) view, labelText, iconView);
            return new SearchViewHolder(binding, this.showDelete, this.onClick, this.onRemove);
         }
      }
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
   }

   @Override
   public final void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
      SearchViewHolder viewHolder = (SearchViewHolder) holder;
      String item = (String) this.getItem(position);
      // The query is reassigned on every bind because recycled holders move to other positions,
      // and the long-click listener reads it when the row is pressed.
      viewHolder.query = item;
      viewHolder.binding.labelText.setText(item);
   }
}
