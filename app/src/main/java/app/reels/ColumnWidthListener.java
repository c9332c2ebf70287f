/*
 * Waits for the observed view's first layout with a nonzero width, then sizes the result grid's
 * columns and installs its cell adapter. The width left after padding and gaps is split evenly
 * over the fragment's columnCount. That width goes to both the grid and a new ReelCellAdapter, and
 * the fragment is then asked to refresh and load its reels. The fragment's resultAdapter acts as a
 * run-once guard: once it is set, further calls change nothing.
 */
package app.reels;

import android.view.View;

import androidx.leanback.widget.VerticalGridView;

public final class ColumnWidthListener implements View.OnLayoutChangeListener {
    public final ReelBrowseFragment host;
    public final int spacing;
    public final VerticalGridView grid;

    public ColumnWidthListener(ReelBrowseFragment reelBrowseFragment, int spacing, VerticalGridView verticalGridView) {
        this.host = reelBrowseFragment;
        this.spacing = spacing;
        this.grid = verticalGridView;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Removed once the view has a width, so later layout passes never rebuild the adapter
        // while a pass at zero width still waits for the next one.
        if (view.getWidth() != 0) view.removeOnLayoutChangeListener(this);
        ReelBrowseFragment reelBrowseFragment = this.host;
        if (reelBrowseFragment.resultAdapter == null && view.getWidth() != 0) {
            int width = view.getWidth();
            // Stays 0 when there are no columns, no inner width or a negative spacing, or when the
            // gaps use up all the space.
            int columnWidth = 0;
            int innerWidth = ((width - view.getPaddingEnd()) - view.getPaddingStart()) - 0;
            int spacing = this.spacing;
            int columnCount = reelBrowseFragment.columnCount;
            // Splits the inner width into columnCount columns separated by the spacing.
            if (columnCount > 0 && innerWidth > 0 && spacing >= 0) {
                // Example: 1000 wide with 20 padding per side, 4 columns and spacing 16 gives
                // inner 960, available 912 and columnWidth 228.
                int available = innerWidth - ((columnCount - 1) * spacing);
                if (available > 0) {
                    columnWidth = (int) Math.floor(((double) available) / ((double) columnCount));
                }
            }
            VerticalGridView verticalGridView = this.grid;
            verticalGridView.setColumnWidth(columnWidth);
            ReelCellAdapter reelCellAdapter = new ReelCellAdapter(columnWidth, 1, reelBrowseFragment);
            verticalGridView.setAdapter(reelCellAdapter);
            reelBrowseFragment.resultAdapter = reelCellAdapter;
            reelBrowseFragment.refreshReels();
            reelBrowseFragment.loadReels();
        }
    }
}
