/*
 * Holds a row's layout with its title and subtitle text views, in final fields that the single
 * constructor sets once, without checks.
 */
package app.browse.views;

import android.widget.LinearLayout;
import android.widget.TextView;

public final class CaptionRowBinding {
    public final LinearLayout rowLayout;
    public final TextView titleText;
    public final TextView subtitleText;

    public CaptionRowBinding(LinearLayout rowLayout, TextView titleText, TextView subtitleText) {
        this.rowLayout = rowLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }
}
