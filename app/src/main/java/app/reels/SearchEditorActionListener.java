/*
 * Handles the search field's editor action by syncing the fragment's query immediately.
 */
package app.reels;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.browse.views.ReelBrowseBinding;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final ReelBrowseFragment host;
    public final ReelBrowseBinding binding;

    public SearchEditorActionListener(ReelBrowseFragment reelBrowseFragment, ReelBrowseBinding binding) {
        this.host = reelBrowseFragment;
        this.binding = binding;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
        ReelBrowseFragment reelBrowseFragment = this.host;
        // In TV mode only the search action proceeds; outside TV mode any editor action syncs the
        // query.
        if (reelBrowseFragment.isTvMode() && actionId != EditorInfo.IME_ACTION_SEARCH) {
            return false;
        }
        if (reelBrowseFragment.isTvMode()) {
            this.binding.search.dismissKeyboard();
        }
        // Drops a pending refreshTask posted on the root view, so that task does not also run
        // after this immediate sync.
        this.binding.root.removeCallbacks(reelBrowseFragment.refreshTask);
        reelBrowseFragment.syncQuery();
        // Returning false lets the view's default action handling continue.
        return false;
    }
}
