/*
 * Holds the six views of one zapper row, fixed once by the constructor; getRoot returns the same
 * LinearLayout stored in root.
 */
package app.browse.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A zapper row's binding (layout rebelplayer_guide_zapper_row). */
public final class ChannelRowBinding {
    public final LinearLayout root;
    public final View indicator;
    public final ImageView logo;
    public final TextView name;
    public final TextView number;
    public final TextView subtitle;

    /**
     * Arguments are stored as given, with no lookup or null check.
     */
    public ChannelRowBinding(LinearLayout root, View indicator, ImageView logo, TextView name, TextView number, TextView subtitle) {
        this.root = root;
        this.indicator = indicator;
        this.logo = logo;
        this.name = name;
        this.number = number;
        this.subtitle = subtitle;
    }

    public LinearLayout getRoot() {
        return root;
    }
}
