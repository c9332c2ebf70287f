/*
 * Collects the views of a grid screen in one holder that two different layouts can fill. Each
 * constructor takes one layout's views and stores them in final fields typed by a shared
 * supertype, so code reading the fields works the same whichever constructor was used.
 */
package app.browse.views;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.leanback.widget.BaseGridView;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

import com.norromex.search.SearchField;
import com.norromex.ui.GlassView;
import com.norromex.ui.SlateView;

public final class GridBinding {
    public final FrameLayout rootLayout;
    public final RecyclerView listView;
    public final View footerView;
    public final TextView titleText;
    public final TextView countText;
    public final SlateView slate;
    public final TextView hintText;
    public final View secondaryView;
    /**
     * Typed as BaseGridView so that either a VerticalGridView from the first constructor or a
     * HorizontalGridView from the second fits; code that needs a method of one orientation must
     * cast.
     */
    public final BaseGridView primaryGrid;

    public GridBinding(FrameLayout rootLayout, RecyclerView listView, VerticalGridView primaryGrid,
            VerticalGridView secondaryView, TextView titleText, TextView countText, TextView hintText,
            SlateView slate, View footerView) {
        this.rootLayout = rootLayout;
        this.listView = listView;
        this.primaryGrid = primaryGrid;
        this.secondaryView = secondaryView;
        this.titleText = titleText;
        this.countText = countText;
        this.hintText = hintText;
        this.slate = slate;
        this.footerView = footerView;
    }

    /**
     * In the second layout, hintText receives a SearchField, which must therefore be a TextView,
     * and secondaryView gets an ImageView rather than a grid.
     */
    public GridBinding(FrameLayout rootLayout, LinearLayout headerLayout, GlassView glassView,
            HorizontalGridView primaryGrid, ImageView secondaryView, SearchField hintText,
            RecyclerView listView, FrameLayout contentLayout, TextView titleText,
            LinearLayout footerView, SlateView slate, TextView countText) {
        this.rootLayout = rootLayout;
        this.primaryGrid = primaryGrid;
        this.secondaryView = secondaryView;
        this.hintText = hintText;
        this.listView = listView;
        this.titleText = titleText;
        this.footerView = footerView;
        this.slate = slate;
        this.countText = countText;
    }
}
