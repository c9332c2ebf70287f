/*
 * Diff rules for search strings: items match when equal ignoring case, but contents match only
 * when exactly equal, so a change of letter case alone updates the row in place.
 */
package search;

import androidx.recyclerview.widget.DiffUtil;

public final class StringItemCallback extends DiffUtil.ItemCallback {
   public static final StringItemCallback instance = new StringItemCallback();

   public StringItemCallback() {
      super();
   }

   @Override
   public final boolean areContentsTheSame(Object oldItem, Object newItem) {
      return ((String) oldItem).equals(newItem);
   }

   @Override
   public final boolean areItemsTheSame(Object oldItem, Object newItem) {
      return ((String) oldItem).equalsIgnoreCase((String) newItem);
   }
}
