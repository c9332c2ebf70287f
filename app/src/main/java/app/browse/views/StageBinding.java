package app.browse.views;

import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.leanback.widget.HorizontalGridView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.ChipGroup;
import com.norromex.ui.SlateView;
import com.norromex.ui.StageBackdropView;

/**
 * Holds the views of the stage screen: header, item list, cover, tags, cast and crew rows, and a
 * grid.
 */
public final class StageBinding {
    public final FrameLayout rootLayout;
    public final TextView titleText;
    public final TextView subtitleText;
    public final ImageButton backButton;
    public final LinearLayout headerRow;
    public final LinearLayout footerRow;
    public final TextView countText;
    public final SlateView slate;
    public final RecyclerView itemList;
    public final ProgressBar progressBar;
    public final TextView emptyText;
    public final ImageView coverImage;
    public final NestedScrollView scrollView;
    public final ChipGroup chipGroup;
    public final HorizontalScrollView tagScroll;
    public final LinearLayout castRow;
    public final TextView castText;
    public final LinearLayout crewRow;
    public final TextView crewText;
    public final TextView ratingText;
    public final HorizontalGridView gridView;
    public final StageBackdropView backdrop;

    /**
     * As in the player binding, parameter order differs from field order, and same-typed arguments
     * such as the many TextViews can be swapped silently. No argument is null-checked.
     */
    public StageBinding(FrameLayout rootLayout, TextView titleText, TextView subtitleText, ImageButton backButton, StageBackdropView backdrop, LinearLayout headerRow,
            RecyclerView itemList, LinearLayout footerRow, TextView countText, TextView emptyText, SlateView slate, ProgressBar progressBar, TextView ratingText, ImageView coverImage,
            NestedScrollView scrollView, ChipGroup chipGroup, HorizontalScrollView tagScroll, HorizontalGridView gridView, LinearLayout castRow, TextView castText,
            LinearLayout crewRow, TextView crewText) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.backButton = backButton;
        this.backdrop = backdrop;
        this.headerRow = headerRow;
        this.itemList = itemList;
        this.footerRow = footerRow;
        this.countText = countText;
        this.emptyText = emptyText;
        this.slate = slate;
        this.progressBar = progressBar;
        this.ratingText = ratingText;
        this.coverImage = coverImage;
        this.scrollView = scrollView;
        this.chipGroup = chipGroup;
        this.tagScroll = tagScroll;
        this.gridView = gridView;
        this.castRow = castRow;
        this.castText = castText;
        this.crewRow = crewRow;
        this.crewText = crewText;
    }
}
