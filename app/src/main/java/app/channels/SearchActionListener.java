/*
 * Handles the keyboard's search action for a search box. Only IME_ACTION_SEARCH is consumed: it
 * dismisses the keyboard through SearchField when the field is one and otherwise just clears
 * focus. Any other action returns false, so default handling still applies.
 */
package app.channels;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.norromex.search.SearchField;

public final class SearchActionListener implements TextView.OnEditorActionListener {

    public final EditText focusTarget;

    public SearchActionListener(EditText editText) {
        this.focusTarget = editText;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        if (actionId != EditorInfo.IME_ACTION_SEARCH) return false;
        View focusView = this.focusTarget;
        // A plain EditText fails the instanceof test, so searchField stays null and the else
        // branch runs.
        if (!(focusView instanceof SearchField)) focusView = null;
        SearchField searchField = (SearchField) focusView;
        if (searchField != null) {
            searchField.dismissKeyboard();
        } else {
            this.focusTarget.clearFocus();
        }
        return true;
    }
}
