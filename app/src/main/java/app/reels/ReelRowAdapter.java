/*
 * Shows a list of progress entries as one horizontal row of reel tiles inside the browse grid.
 * entries starts empty and is read at bind time: each bind rebuilds a ReelCell per entry and
 * submits the whole list to the row's own ReelCellAdapter. onCreateViewHolder inflates the row
 * layout and hands its tiles list to a ReelRowHolder with this adapter's cell width and spacing.
 */
package app.reels;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;
import app.util.JsonViewHelpers;

public final class ReelRowAdapter extends RecyclerView.Adapter {
    public final int cellWidth;
    public final int spacing;
    public final ReelBrowseFragment host;
    public List entries;

    public ReelRowAdapter(int cellWidth, int spacing, ReelBrowseFragment reelBrowseFragment) {
        Intrinsics.checkNotNullParameter(reelBrowseFragment, "host");
        this.cellWidth = cellWidth;
        this.spacing = spacing;
        this.host = reelBrowseFragment;
        this.entries = EmptyList.INSTANCE;
    }

    // A single row is shown while there are entries.
    @Override
    public final int getItemCount() {
        return !this.entries.isEmpty() ? 1 : 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ReelRowHolder reelRowHolder = (ReelRowHolder) holder;
        Iterable progressEntries = this.entries;
        Intrinsics.checkNotNullParameter(progressEntries, "entries");
        // Presized to the entry count, or to 10 when the size is unknown.
        ArrayList cells = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(progressEntries, 10));
        Iterator progressIterator = progressEntries.iterator();
        while (progressIterator.hasNext()) {
            ReelProgress reelProgress = (ReelProgress) progressIterator.next();
            // Each entry supplies both the reel and the progress of its cell.
            cells.add(new ReelCell(reelProgress.reel, reelProgress));
        }
        reelRowHolder.adapter.submitList(cells);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false because RecyclerView attaches the row itself.
        View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.reel_progress_row, parent, false);
        RecyclerView recyclerView = (RecyclerView) JsonViewHelpers.findChildViewById(rowView, R.id.row_tiles);
        // A layout without the row_tiles view fails here with a message naming that resource.
        if (recyclerView == null) {
            String resourceName = rowView.getResources().getResourceName(R.id.row_tiles);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        return new ReelRowHolder(new ReelProgressRowBinding((LinearLayout) rowView, 6, recyclerView), this.cellWidth, this.spacing, this.host);
    }
}
