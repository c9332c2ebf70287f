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

/**
 * kind picks behaviour: 0 is the reel search box, 1 the search fragment, 2 the leanback search
 * bar.
 */
public final class SearchTextWatcher implements TextWatcher {
    public final int kind;
    public final Object host;
    public final Object target;

    public SearchTextWatcher(Object obj, androidx.fragment.app.Fragment baseFragment, int i) {
        this.kind = i;
        this.target = obj;
        this.host = baseFragment;
    }


    @Override
    public final void afterTextChanged(Editable editable) {
        String str = null;
        switch (kind) {
            case 0:
                ReelBrowseBinding searchBinding = (ReelBrowseBinding) this.target;
                View view = searchBinding.clearBtn;
                if (view != null) {
                    // The clear button is shown only while there is text.
                    view.setVisibility((editable == null || editable.length() == 0) ? View.GONE : View.VISIBLE);
                }
                ReelBrowseFragment reelBrowseFragment = (ReelBrowseFragment) this.host;
                View view2 = searchBinding.root;
                // Debounce: each change restarts a 350 ms timer, so only a pause in typing
                // refreshes.
                view2.removeCallbacks(reelBrowseFragment.refreshTask);
                view2.postDelayed(reelBrowseFragment.refreshTask, 350L);
                break;
            case 1:
                GridBinding gridBinding = (GridBinding) this.target;
                ImageView imageView = (ImageView) gridBinding.secondaryView;
                if (imageView != null) {
                    imageView.setVisibility((editable == null || editable.length() == 0) ? View.GONE : View.VISIBLE);
                }
                SearchFragment searchFragment = (SearchFragment) this.host;
                View view3 = gridBinding.rootLayout;
                view3.removeCallbacks(searchFragment.refreshTask);
                String raw;
                String obj = (editable == null || (raw = editable.toString()) == null) ? null : StringsKt.trim((CharSequence) raw).toString();
                if (obj == null) {
                    obj = "";
                }
                // Queries shorter than 2 characters after trimming count as no query (null).
                if (obj.length() >= 2) {
                    str = obj;
                }
                searchFragment.query = str;
                // A delayed run is scheduled only when the query differs from the last one
                // applied.
                if (!Intrinsics.areEqual(str, searchFragment.lastQuery)) {
                    view3.postDelayed(searchFragment.refreshTask, 350L);
                    break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        switch (kind) {
            case 0:
                break;
            default:
                break;
        }
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        switch (kind) {
            case 0:
                break;
            case 1:
                break;
        }
    }
}
