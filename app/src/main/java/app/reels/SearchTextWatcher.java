/*
 * Debounces typing in two search fields. Each change shows or hides the field's clear control,
 * then cancels and re-posts the host fragment's refreshTask 350 ms later, so only a pause in
 * typing starts a refresh. kind sets the types that target and host are cast to: 0 for
 * ReelBrowseBinding with ReelBrowseFragment, 1 for GridBinding with SearchFragment. For kind 1 the
 * trimmed query is first stored on the fragment and compared with its lastQuery. The other two
 * callbacks do nothing.
 */
package app.reels;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;


import app.browse.views.GridBinding;
import app.browse.views.ReelBrowseBinding;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import search.SearchFragment;

public final class SearchTextWatcher implements TextWatcher {
    public final int kind;
    public final Object host;
    public final Object target;

    /**
     * target comes first and host second, and kind must match their real types, or the casts in
     * afterTextChanged throw ClassCastException.
     */
    public SearchTextWatcher(Object target, androidx.fragment.app.Fragment host, int kind) {
        this.kind = kind;
        this.target = target;
        this.host = host;
    }


    @Override
    public final void afterTextChanged(Editable editable) {
        String query = null;
        switch (kind) {
            case 0:
                ReelBrowseBinding searchBinding = (ReelBrowseBinding) this.target;
                View clearButton = searchBinding.clearBtn;
                if (clearButton != null) {
                    // The clear button is shown only while there is text.
                    clearButton.setVisibility((editable == null || editable.length() == 0) ? View.GONE : View.VISIBLE);
                }
                ReelBrowseFragment reelBrowseFragment = (ReelBrowseFragment) this.host;
                View root = searchBinding.root;
                // Removing the pending task before posting it again restarts the wait on every
                // keystroke, so typing "abc" quickly runs a single refresh 350 ms after the "c".
                root.removeCallbacks(reelBrowseFragment.refreshTask);
                root.postDelayed(reelBrowseFragment.refreshTask, 350L);
                break;
            case 1:
                GridBinding gridBinding = (GridBinding) this.target;
                ImageView clearIcon = (ImageView) gridBinding.secondaryView;
                if (clearIcon != null) {
                    clearIcon.setVisibility((editable == null || editable.length() == 0) ? View.GONE : View.VISIBLE);
                }
                SearchFragment searchFragment = (SearchFragment) this.host;
                View rootLayout = gridBinding.rootLayout;
                rootLayout.removeCallbacks(searchFragment.refreshTask);
                String raw;
                // A null editable gives null here, which becomes the empty string just below.
                String trimmed = (editable == null || (raw = editable.toString()) == null) ? null : StringsKt.trim((CharSequence) raw).toString();
                if (trimmed == null) {
                    trimmed = "";
                }
                // A query under two characters after trimming is stored as null: "  a " trims to
                // "a", which has length 1.
                if (trimmed.length() >= 2) {
                    query = trimmed;
                }
                searchFragment.query = query;
                // areEqual also accepts nulls, so going from "a" to "" posts nothing, because both
                // queries are null.
                if (!Intrinsics.areEqual(query, searchFragment.lastQuery)) {
                    rootLayout.postDelayed(searchFragment.refreshTask, 350L);
                    break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * No kind acts before or during a change; all the work happens in afterTextChanged.
     */
    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
        switch (kind) {
            case 0:
                break;
            default:
                break;
        }
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
        switch (kind) {
            case 0:
                break;
            case 1:
                break;
        }
    }
}
