/*
 * Holds a row layout with an icon and a label. The two constructors differ only in argument order;
 * the compiler picks one by the static types passed, and both store the same three fields.
 */
package app.browse.views;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class IconRowBinding {
    public final LinearLayout rowLayout;
    public final ImageView iconView;
    public final TextView labelText;

    public IconRowBinding(LinearLayout rowLayout, ImageView iconView, TextView labelText) {
        this.rowLayout = rowLayout;
        this.iconView = iconView;
        this.labelText = labelText;
    }

    public IconRowBinding(LinearLayout rowLayout, TextView labelText, ImageView iconView) {
        this.rowLayout = rowLayout;
        this.labelText = labelText;
        this.iconView = iconView;
    }
}
