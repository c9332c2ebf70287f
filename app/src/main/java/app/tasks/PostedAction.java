package app.tasks;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

/**
 * Work posted to a view, chosen by kind: 8 brings the title page's scroll view back to the top
 * after a season is shown; 10 ends the title page's description on TV with an ellipsis where it
 * overflows its lines; 6 retries focusing the all-channels rows once laid out, 7 puts focus back on
 * them after a recent was removed.
 */
public final class PostedAction implements Runnable {
    public final Object target;
    public final int kind;
    public final Object arg;

    /**
     * Kinds 6, 7 and 8 use arg; the default case casts target to TextView and ignores arg.
     */
    public PostedAction(Object target, int kind, Object arg) {
        this.target = target;
        this.kind = kind;
        this.arg = arg;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 6:
                ((android.view.View) arg).requestFocus();
                return;
            case 7:
                ((app.catalog.browse.BrowseFragment) target).focusRows((app.browse.views.PanelBinding) arg);
                return;
            case 8:
                ((NestedScrollView) arg).smoothScrollTo(0, 0);
                return;
            // Kind 10 and any unlisted kind land here.
            default:
                ((TextView) target).setEllipsize(TextUtils.TruncateAt.END);
        }
    }
}
