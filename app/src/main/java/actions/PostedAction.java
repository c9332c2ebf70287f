package actions;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

/**
 * Work posted to a view, chosen by kind: 8 brings the title page's scroll view back to the top
 * after a season is shown; 10 ends the title page's description on TV with an ellipsis where it
 * overflows its lines.
 */
public final class PostedAction implements Runnable {
    public final Object target;
    public final int kind;
    public final Object arg;

    public PostedAction(Object target, int kind, Object arg) {
        this.target = target;
        this.kind = kind;
        this.arg = arg;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 8:
                ((NestedScrollView) arg).smoothScrollTo(0, 0);
                return;
            default:
                ((TextView) target).setEllipsize(TextUtils.TruncateAt.END);
        }
    }
}
