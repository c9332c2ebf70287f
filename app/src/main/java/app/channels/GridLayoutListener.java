/*
 * Defers grid setup until a laid-out view reports a width, then sizes the cells, builds the
 * adapters and attaches them to the recycler. Index 0 serves the channels fragment and index 1
 * serves the reel browse fragment; the two constructors fix the index. The listener unregisters
 * itself before any check, so it acts at most once. It also does nothing when the fragment already
 * has its adapter or the width is still zero.
 */
package app.channels;

import android.view.View;

import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.catalog.browse.PlayerRouter;
import app.reels.GridSpacingDecoration;
import app.reels.HasProgressRow;
import app.reels.ReelBrowseFragment;
import app.reels.ReelCellAdapter;
import app.reels.ReelRowAdapter;
import app.reels.ReelSpanLookup;

public final class GridLayoutListener implements View.OnLayoutChangeListener {
    public final int index;
    public final androidx.fragment.app.Fragment host;
    public final RecyclerView recycler;
    public final int columns;
    public final int spacing;
    /**
     * Holds the VerticalGridView for index 0, which may be null, or the GridLayoutManager for
     * index 1; it is cast according to index.
     */
    public final Object target;

    /**
     * Index 0 is the channel grid case; the gridView may be null, which changes the width formula.
     */
    public GridLayoutListener(ChannelsFragment fragment, VerticalGridView gridView, int columns, int spacing, RecyclerView recycler) {
        this.index = 0;
        this.host = fragment;
        this.target = gridView;
        this.columns = columns;
        this.spacing = spacing;
        this.recycler = recycler;
    }

    /**
     * In the reel case, columns is used as the pixel gap between cells, while the column count
     * comes from the fragment's columnCount. Spacing is handed to the row adapter.
     */
    public GridLayoutListener(ReelBrowseFragment fragment, int columns, int spacing, RecyclerView recycler, GridLayoutManager gridLayoutManager) {
        this.index = 1;
        this.host = fragment;
        this.columns = columns;
        this.spacing = spacing;
        this.recycler = recycler;
        this.target = gridLayoutManager;
    }

    // Sizes the grid cells once the first real width is known, then installs the adapters.
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        switch (this.index) {
            case 0: {
                v.removeOnLayoutChangeListener(this);
                ChannelsFragment fragment = (ChannelsFragment) this.host;
                if (fragment.adapter != null || v.getWidth() == 0) {
                    return;
                }
                // Width of the content area only, with start and end padding removed.
                int width = (v.getWidth() - v.getPaddingStart()) - v.getPaddingEnd();
                VerticalGridView gridView = (VerticalGridView) this.target;
                // With a gridView each cell is width/columns minus spacing; without one the gaps are
                // taken out first, e.g. 1000 px, 4 columns, 20 spacing gives (1000-60)/4 = 235.
                int columnWidth = gridView != null
                        ? (int) Math.floor((double) width / this.columns) - this.spacing
                        : (int) Math.floor((double) (width - ((this.columns - 1) * this.spacing)) / this.columns);
                if (gridView != null) gridView.setColumnWidth(columnWidth);
                ChannelAdapter adapter = new ChannelAdapter(columnWidth, new PlayerRouter(fragment));
                this.recycler.setAdapter(adapter);
                fragment.adapter = adapter;
                // Runs only after fragment.adapter is assigned, so the filter has an adapter to
                // fill.
                ChannelsFragment.applyFilter(fragment);
                return;
            }
            default: {
                v.removeOnLayoutChangeListener(this);
                ReelBrowseFragment fragment = (ReelBrowseFragment) this.host;
                if (fragment.tileAdapter != null || v.getWidth() == 0) {
                    return;
                }
                int width = (v.getWidth() - v.getPaddingStart()) - v.getPaddingEnd();
                int cellWidth;
                if (fragment.columnCount > 0 && width > 0 && this.columns >= 0) {
                    // Example: 1000 px, 5 columns and a 10 px gap give 1000 - 40 = 960, then 960/5
                    // = 192. Integer division already truncates. A non-positive remainder, or an
                    // invalid count or width, gives a cell width of 0.
                    int actual = width - ((fragment.columnCount - 1) * this.columns);
                    cellWidth = actual > 0 ? (int) Math.floor(actual / fragment.columnCount) : 0;
                } else {
                    cellWidth = 0;
                }
                ReelCellAdapter cellAdapter = new ReelCellAdapter(cellWidth, 0, fragment);
                int margin = fragment.getResources().getDimensionPixelSize(R.dimen.reel_row_card_margin);
                ReelRowAdapter rowAdapter = new ReelRowAdapter(this.spacing, margin, fragment);
                fragment.tileAdapter = cellAdapter;
                fragment.progressAdapter = rowAdapter;
                this.recycler.addItemDecoration(new GridSpacingDecoration(this.columns, fragment.columnCount, new HasProgressRow(rowAdapter)));
                ReelSpanLookup spanLookup = new ReelSpanLookup(rowAdapter, fragment);
                ((GridLayoutManager) this.target).setSpanSizeLookup(spanLookup);
                // ConcatAdapter lists the row adapter's items before the reel cells.
                this.recycler.setAdapter(new androidx.recyclerview.widget.ConcatAdapter(rowAdapter, cellAdapter));
                // Refresh and load run last, because both adapter fields on the fragment were null
                // until just above.
                fragment.refreshReels();
                fragment.loadReels();
            }
        }
    }
}
