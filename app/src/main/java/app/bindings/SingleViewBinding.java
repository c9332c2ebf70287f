package app.bindings;

import android.view.View;

/**
 * A row's binding with one view of interest: the season label (kind 8, where root and label are
 * the same TextView) or a reel page's player view (kind 7).
 */
public final class SingleViewBinding {
    public final View root;
    public final View label;
    public final View child;

    /**
     * Label and child always receive the same view, so either field reaches it.
     */
    public SingleViewBinding(View root, int kind, View child) {
        this.root = root;
        this.label = child;
        this.child = child;
    }
}
