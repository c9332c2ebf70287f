/*
 * Keeps references to two arrow image views, a divider view and a LinearLayout container in final
 * fields that the single constructor assigns once, without null checks.
 */
package app.browse.views;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

public final class ImageRowBinding {
    public final ImageView arrowDown;
    public final ImageView arrowUp;
    public final View divider;
    public final LinearLayout container;

    public ImageRowBinding(FrameLayout root, ImageView arrowDown, ImageView arrowUp, View divider, LinearLayout container) {
        this.arrowDown = arrowDown;
        this.arrowUp = arrowUp;
        this.divider = divider;
        this.container = container;
    }
}
