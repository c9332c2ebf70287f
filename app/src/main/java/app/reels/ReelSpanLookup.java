package app.reels;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Grid span rule that lets the single row of in-progress entries stretch across the whole grid
 * when it exists.
 */
public final class ReelSpanLookup extends GridLayoutManager.SpanSizeLookup {
    public final ReelRowAdapter rowAdapter;
    public final ReelBrowseFragment host;

    public ReelSpanLookup(ReelRowAdapter reelRowAdapter, ReelBrowseFragment reelBrowseFragment) {
        this.rowAdapter = reelRowAdapter;
        this.host = reelBrowseFragment;
    }

    // The row at position 0 spans every column while the row adapter has entries.
    @Override
    public final int getSpanSize(int position) {
        // Position 0 is the row only when entries exist; otherwise every cell takes one column.
        return (!this.rowAdapter.entries.isEmpty() && position == 0) ? this.host.columnCount : 1;
    }
}
