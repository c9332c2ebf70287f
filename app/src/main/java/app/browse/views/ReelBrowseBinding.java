/*
 * Holds the reels screen's sixteen views in final fields set once by the constructor, which stores
 * each argument as given without lookup or null check, so an optional view missing from the layout
 * arrives, and stays, null.
 */
package app.browse.views;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.leanback.widget.HorizontalGridView;
import androidx.recyclerview.widget.RecyclerView;

import com.norromex.search.SearchField;
import com.norromex.ui.GlassView;
import com.norromex.ui.SlateView;

/** The reels screen's binding (layout fragment_reel_browse); the views marked optional may be absent. */
public final class ReelBrowseBinding {
    public final View root;
    public final LinearLayout toolbar;
    public final GlassView searchGlass;
    public final ImageView clearBtn;
    /** The continue-watching row's container on TV. */
    public final LinearLayout infoSlot;
    /**
     * A leanback HorizontalGridView, built for moving focus between its items with a D-pad.
     */
    public final HorizontalGridView catChipTabs;
    public final TextView resultCount;
    public final SearchField search;
    public final RecyclerView recycler;
    public final FrameLayout gridSlot;
    public final LinearLayout searchBar;
    public final SlateView stateView;
    /** The source chips are added here. */
    public final LinearLayout suggestRow;
    public final HorizontalScrollView suggestScroll;
    public final TextView suggestLabel;
    public final TextView loadingLabel;

    /**
     * Arguments bind by position in field order; four are LinearLayouts (toolbar, infoSlot,
     * searchBar, suggestRow) and three TextViews (resultCount, suggestLabel, loadingLabel), so
     * swapping two of the same type still compiles but wires the wrong view.
     */
    public ReelBrowseBinding(View root, LinearLayout toolbar, GlassView searchGlass, ImageView clearBtn, LinearLayout infoSlot,
            HorizontalGridView catChipTabs, TextView resultCount, SearchField search, RecyclerView recycler, FrameLayout gridSlot,
            LinearLayout searchBar, SlateView stateView, LinearLayout suggestRow, HorizontalScrollView suggestScroll,
            TextView suggestLabel, TextView loadingLabel) {
        this.root = root;
        this.toolbar = toolbar;
        this.searchGlass = searchGlass;
        this.clearBtn = clearBtn;
        this.infoSlot = infoSlot;
        this.catChipTabs = catChipTabs;
        this.resultCount = resultCount;
        this.search = search;
        this.recycler = recycler;
        this.gridSlot = gridSlot;
        this.searchBar = searchBar;
        this.stateView = stateView;
        this.suggestRow = suggestRow;
        this.suggestScroll = suggestScroll;
        this.suggestLabel = suggestLabel;
        this.loadingLabel = loadingLabel;
    }
}
