/*
 * Gathers the views of a panel screen that two layouts can fill. The five row fields are typed
 * Object because the first constructor passes ThreeTextBinding holders while the second passes
 * plain views, so a reader must check the runtime type before casting.
 */
package app.browse.views;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.materialswitch.MaterialSwitch;
import com.norromex.ui.SlateView;
import com.norromex.ui.StageBackdropView;

public final class PanelBinding {
    public final View rootView;
    public final Object rowOne;
    public final Object rowTwo;
    public final Object rowThree;
    public final Object rowFour;
    public final Object rowFive;
    public final TextView labelText;
    public final TextView captionText;
    public final View toggle;
    public final TextView valueText;

    /**
     * In the first layout every row is a ThreeTextBinding, and toggle is a MaterialSwitch that the
     * View field exposes only through a cast.
     */
    public PanelBinding(View rootView, ImageButton closeButton, ThreeTextBinding rowOne, LinearLayout rowLayout,
            ThreeTextBinding rowTwo, ThreeTextBinding rowThree, ThreeTextBinding rowFour, ThreeTextBinding rowFive,
            TextView labelText, TextView captionText, MaterialSwitch toggle, TextView valueText) {
        this.rootView = rootView;
        this.rowOne = rowOne;
        this.rowTwo = rowTwo;
        this.rowThree = rowThree;
        this.rowFour = rowFour;
        this.rowFive = rowFive;
        this.labelText = labelText;
        this.captionText = captionText;
        this.toggle = toggle;
        this.valueText = valueText;
    }

    /**
     * In the second layout rowOne to rowThree get a backdrop, a RecyclerView and a SlateView,
     * rowFour and rowFive get TextViews, and toggle gets a LinearLayout, so a cast valid for one
     * layout throws ClassCastException for the other.
     */
    public PanelBinding(View rootView, StageBackdropView backdrop, RecyclerView itemList, SlateView slate,
            TextView labelText, TextView captionText, TextView valueText, LinearLayout toggle, TextView rowFour,
            TextView rowFive) {
        this.rootView = rootView;
        this.rowOne = backdrop;
        this.rowTwo = itemList;
        this.rowThree = slate;
        this.labelText = labelText;
        this.captionText = captionText;
        this.valueText = valueText;
        this.toggle = toggle;
        this.rowFour = rowFour;
        this.rowFive = rowFive;
    }
}
