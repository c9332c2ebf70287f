/*
 * Holds a row's root LinearLayout, its label text and a divider view, assigned once by the
 * constructor; the divider is typed so it may be any View.
 */
package app.browse.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class LabelRowBinding {
    public final LinearLayout rootLayout;
    public final View dividerView;
    public final TextView labelText;

    public LabelRowBinding(LinearLayout rootLayout, ImageView iconView, TextView labelText, View dividerView) {
        this.rootLayout = rootLayout;
        this.dividerView = dividerView;
        this.labelText = labelText;
    }
}
