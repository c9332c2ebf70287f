/*
 * Long-pressing a search row hands its bound query to the removal callback; a row with no query
 * yet does nothing, and the press is always consumed.
 */
package search;

import android.view.View;

import app.tasks.SharedCallback;

public final class ItemLongClickListener implements View.OnLongClickListener {
   public final SearchViewHolder viewHolder;
   public final SharedCallback onRemove;

   public ItemLongClickListener(SearchViewHolder viewHolder, SharedCallback onRemove) {
      this.viewHolder = viewHolder;
      this.onRemove = onRemove;
   }

   @Override
   public final boolean onLongClick(View v) {
      String query = this.viewHolder.query;
      if (query != null) this.onRemove.run(query);
      return true;
   }
}
