/*
 * Holds the title page's twenty-two views in final fields, each stored once by the constructor as
 * given, with no lookup or null check. Nothing here changes a view; callers read the fields to
 * fill and show the page.
 */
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
 * Holds the views of the title page (layout activity_title): header, rating, genre and fact rows,
 * play button, season picker and episode list.
 */
public final class TitleBinding {
    public final FrameLayout rootLayout;
    public final TextView playButton;
    public final TextView subtitleText;
    public final ImageButton backButton;
    public final LinearLayout headerRow;
    public final LinearLayout factsList;
    public final TextView metaText;
    public final SlateView slate;
    public final RecyclerView itemList;
    public final ProgressBar progressBar;
    public final TextView ratingText;
    public final ImageView ratingIcon;
    public final NestedScrollView scrollView;
    public final ChipGroup chipGroup;
    public final HorizontalScrollView chipScroll;
    /**
     * episodesPanel, headerRow, factsList and genreRow are all LinearLayouts, told apart only by
     * field name.
     */
    public final LinearLayout episodesPanel;
    public final TextView descriptionText;
    public final LinearLayout genreRow;
    public final TextView titleText;
    public final TextView emptyText;
    /**
     * gridView, a leanback HorizontalGridView, and itemList, a RecyclerView, are two separate
     * lists on the page.
     */
    public final HorizontalGridView gridView;
    public final StageBackdropView backdrop;

    /**
     * Parameter order differs from field order: backdrop comes fifth, itemList seventh and
     * emptyText thirteenth. Seven parameters are TextViews and four LinearLayouts, so passing two
     * of the same type in each other's slots still compiles but binds the wrong views.
     */
    public TitleBinding(FrameLayout rootLayout, TextView playButton, TextView subtitleText, ImageButton backButton, StageBackdropView backdrop, LinearLayout headerRow,
            RecyclerView itemList, LinearLayout factsList, TextView metaText, TextView ratingText, SlateView slate, ProgressBar progressBar, TextView emptyText, ImageView ratingIcon,
            NestedScrollView scrollView, ChipGroup chipGroup, HorizontalScrollView chipScroll, HorizontalGridView gridView, LinearLayout episodesPanel, TextView descriptionText,
            LinearLayout genreRow, TextView titleText) {
        this.rootLayout = rootLayout;
        this.playButton = playButton;
        this.subtitleText = subtitleText;
        this.backButton = backButton;
        this.backdrop = backdrop;
        this.headerRow = headerRow;
        this.itemList = itemList;
        this.factsList = factsList;
        this.metaText = metaText;
        this.ratingText = ratingText;
        this.slate = slate;
        this.progressBar = progressBar;
        this.emptyText = emptyText;
        this.ratingIcon = ratingIcon;
        this.scrollView = scrollView;
        this.chipGroup = chipGroup;
        this.chipScroll = chipScroll;
        this.gridView = gridView;
        this.episodesPanel = episodesPanel;
        this.descriptionText = descriptionText;
        this.genreRow = genreRow;
        this.titleText = titleText;
    }
}
