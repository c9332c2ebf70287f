/*
 * Binds an inflated row to its title, subtitle and value text views, requiring all three children
 * and a LinearLayout root.
 */
package app.browse.views;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.norromex.R;

public final class ThreeTextBinding {
    public final LinearLayout rootLayout;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView valueText;

    public ThreeTextBinding(LinearLayout rootLayout, TextView titleText, TextView subtitleText, TextView valueText) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.valueText = valueText;
    }

    /**
     * Looks up each child under the given view in turn, updating id before each lookup so that on
     * failure it holds the first one missing; for example, if title and subtitle exist but value
     * does not, the message names item_value. A root that is not a LinearLayout throws
     * ClassCastException at the cast.
     */
    public static ThreeTextBinding bind(View view) {
        int id = R.id.item_title;
        TextView titleView = (TextView) ViewBindings.findChildViewById(view, R.id.item_title);
        if (titleView != null) {
            id = R.id.item_subtitle;
            TextView subtitleView = (TextView) ViewBindings.findChildViewById(view, R.id.item_subtitle);
            if (subtitleView != null) {
                id = R.id.item_value;
                TextView valueView = (TextView) ViewBindings.findChildViewById(view, R.id.item_value);
                if (valueView != null) {
                    return new ThreeTextBinding((LinearLayout) view, titleView, subtitleView, valueView);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
