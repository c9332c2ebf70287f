/*
 * Handles the keyboard's search action on the search field. It hides the keyboard, cancels a
 * pending refresh, trims the typed text and hands it to the fragment as the new query, then
 * refreshes the results. Other editor actions return false so they get the default handling.
 */
package search;

import android.text.Editable;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.browse.views.GridBinding;
import kotlin.text.StringsKt;
import com.norromex.search.SearchField;

public final class SearchActionListener implements TextView.OnEditorActionListener {
   public final SearchFragment fragment;
   public final GridBinding binding;
   public final SearchField searchField;

   public SearchActionListener(SearchFragment fragment, GridBinding binding, SearchField searchField) {
      this.fragment = fragment;
      this.binding = binding;
      this.searchField = searchField;
   }

   @Override
   public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
      if (actionId != EditorInfo.IME_ACTION_SEARCH) return false;

      SearchFragment fragment = this.fragment;
      GridBinding fragmentBinding = fragment.binding;
      if (fragmentBinding != null) {
         ((SearchField) fragmentBinding.hintText).dismissKeyboard();
      }

      // Cancels a pending refresh so it cannot run again right after this submission.
      this.binding.rootLayout.removeCallbacks(fragment.refreshTask);
      Editable text = this.searchField.getText();
      String query = null;
      String raw;
      String trimmed;
      if (text != null && (raw = text.toString()) != null) {
         trimmed = StringsKt.trim((CharSequence) raw).toString();
      } else {
         trimmed = null;
      }

      // Text under two characters after trimming, such as "  a " becoming "a", sets the fragment's
      // query to null. SearchHistory.addSearch uses the same two-character minimum.
      if (trimmed == null) {
         trimmed = "";
      }

      if (trimmed.length() >= 2) {
         query = trimmed;
      }

      fragment.query = query;
      fragment.focusPending = true;
      fragment.refreshResults();
      return true;
   }
}
