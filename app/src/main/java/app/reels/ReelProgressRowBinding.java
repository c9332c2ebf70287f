package app.reels;

import android.view.View;
import android.widget.LinearLayout;

/** A row holding one child list; kind 6 is the reels' continue-watching row (layout reel_progress_row). */
public final class ReelProgressRowBinding {
    public final LinearLayout root;
    public final int kind;
    public final View child;

    /**
     * The three values are stored as given. Nothing is inflated or checked here.
     */
    public ReelProgressRowBinding(LinearLayout root, int kind, View child) {
        this.root = root;
        this.kind = kind;
        this.child = child;
    }
}
