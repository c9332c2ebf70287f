/*
 * Vertical list adapter in which each item is a whole tile row, held by a TileRowHolder with its
 * own horizontal ResultAdapter. setRows diffs the new rows against the old and dispatches the
 * changes; binding sizes the row to its tile width and shape, fills or empties the inner adapter,
 * and restores the saved scroll position. Rows with null tiles show placeholders and trigger one
 * load request. The host is cast to both Fragment and TileRowListener, so it must be both.
 */
package app.rows;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.leanback.widget.HorizontalGridView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import androidx.fragment.app.Fragment;
import app.reels.ItemDiffCallback;

import java.util.ArrayList;
import java.util.List;

import androidx.recyclerview.widget.AdapterListUpdateCallback;
import androidx.recyclerview.widget.DiffUtil;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;
import kotlin.ranges.RangesKt;
import com.norromex.R;

public final class TileRowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Fragment host;
    public final RecyclerView.RecycledViewPool recycledPool;
    public final int horizontalSpacing;
    /**
     * Maps a TileRow to its tile width in pixels; binding unboxes the result as a Number.
     */
    public final Function1 tileWidthFor;
    public final boolean expandable;
    public List<TileRow> rows = CollectionsKt.emptyList();

    @Override
    public final int getItemCount() {
        return this.rows.size();
    }

    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        app.util.AppHelpers.disableItemAnimator(recyclerView);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.tile_row, parent, false);
        // id always holds the view being looked up, so the exception below names the first missing
        // one.
        int id = R.id.row_title;
        TextView titleView = (TextView) ViewBindings.findChildViewById(view, id);
        if (titleView != null) {
            id = R.id.row_load_more;
            TextView loadMoreView = (TextView) ViewBindings.findChildViewById(view, id);
            if (loadMoreView != null) {
                id = R.id.row_tiles;
                RecyclerView tilesView = (RecyclerView) ViewBindings.findChildViewById(view, id);
                if (tilesView != null) {
                    id = R.id.row_placeholder;
                    LinearLayout placeholderView = (LinearLayout) ViewBindings.findChildViewById(view, id);
                    if (placeholderView != null) {
                        LinearLayout root = (LinearLayout) view;
                        return new TileRowHolder(new TileRowBinding(root, titleView, loadMoreView, tilesView, placeholderView), (TileRowListener) this.host, this.tileWidthFor, this.horizontalSpacing, this.expandable, this.recycledPool);
                    }
                }
            }
        }
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(id));
        throw new NullPointerException(message);
    }

    public TileRowAdapter(TileRowListener host, Function1 tileWidthFor, int horizontalSpacing, int reserved, boolean expandable) {
        this.host = (Fragment) host;
        this.tileWidthFor = tileWidthFor;
        this.horizontalSpacing = horizontalSpacing;
        this.expandable = expandable;
        // Shared pool keeping up to 40 recycled row views of type 0.
        RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
        // The pool is handed to every row holder and set on each inner tile list, so tile views
        // recycle across rows; up to 40 views of view type 0 are kept.
        recycledViewPool.setMaxRecycledViews(0, 40);
        this.recycledPool = recycledViewPool;
    }

    public final void setRows(List<TileRow> newRows) {
        List<TileRow> old = this.rows;
        // Copies the input, so later edits to the caller's list cannot change what the adapter
        // shows.
        List<TileRow> src = CollectionsKt.toList(newRows);
        // The diff must run against the old list before rows is replaced; move detection is off.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new ItemDiffCallback(2, old, src), false);
        // rows is swapped before dispatch so any rebind triggered by the notifications reads the
        // new list.
        this.rows = src;
        diffResult.dispatchUpdatesTo(new AdapterListUpdateCallback(this));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int loadMoreVisibility;
        TileRowHolder tileRowHolder = (TileRowHolder) holder;
        TileRow row = this.rows.get(position);
        Intrinsics.checkNotNullParameter(row, "row");
        // The holder keeps the bound row so listeners given the holder, such as its scroll
        // listener, act on the current row.
        tileRowHolder.row = row;
        TileRowBinding binding = tileRowHolder.binding;
        binding.title.setText(row.title);
        List items = row.tiles;
        int tileWidth = ((Number) tileRowHolder.tileWidthFor.invoke(row)).intValue();
        // Height follows the poster shape: a 300 px tile with aspect ratio 1.5 is 200 px tall.
        int height = MathKt.roundToInt(tileWidth / row.orientation.aspectRatio);
        HorizontalGridView grid = tileRowHolder.grid;
        if (grid != null) {
            int top = grid.getPaddingTop();
            int bottom = grid.getPaddingBottom();
            int total = top + height + bottom;
            // Layout is requested only when the height actually changes, so rebinding a row of the
            // same shape costs no extra layout pass.
            if (grid.getLayoutParams().height != total) {
                grid.getLayoutParams().height = total;
                grid.requestLayout();
            }
        }
        // Placeholder tiles take the real tile size.
        LinearLayout placeholder = binding.placeholder;
        int childCount = placeholder.getChildCount();
        int index = 0;
        while (index < childCount) {
            View child = placeholder.getChildAt(index);
            child.getLayoutParams().width = tileWidth;
            child.getLayoutParams().height = height;
            index++;
        }
        TextView loadMore = binding.loadMore;
        // The load-more button shows only on the plain list, never on the TV grid, and only when
        // showMore is set and tiles are loaded and non-empty.
        if (grid != null || !row.showMore || items == null || !(!items.isEmpty())) {
            loadMoreVisibility = View.GONE;
        } else {
            loadMoreVisibility = View.VISIBLE;
        }
        loadMore.setVisibility(loadMoreVisibility);
        loadMore.setText(row.expanded ? R.string.row_done : R.string.row_edit);
        ResultAdapter adapter = tileRowHolder.tileAdapter;
        int adapterWidth = adapter.width;
        // Existing tiles get a partial PAYLOAD_SIZE update only when width or shape differ from
        // what the inner adapter last had.
        if (!(adapterWidth == tileWidth && adapter.shape == row.orientation)) {
            adapter.width = tileWidth;
            adapter.shape = row.orientation;
            adapter.notifyItemRangeChanged(0, ((List) adapter.items).size(), ResultAdapter.PAYLOAD_SIZE);
        }
        // Expanded mode switches the badge on every tile the same way, via PAYLOAD_BADGE.
        if (adapter.badgeShown != row.expanded) {
            adapter.badgeShown = row.expanded;
            adapter.notifyItemRangeChanged(0, ((List) adapter.items).size(), ResultAdapter.PAYLOAD_BADGE);
        }
        placeholder.setVisibility(items == null ? View.VISIBLE : View.GONE);
        // Emptying the inner adapter keeps a recycled holder from showing the previous row's
        // tiles.
        if (items == null) {
            List empty = CollectionsKt.emptyList();
            adapter.submit(empty, empty);
            // requested lives on the row object, so each TileRow asks once; a fresh TileRow from
            // setRows with null tiles asks again.
            if (!row.requested) {
                row.requested = true;
                ((TileRowListener) tileRowHolder.host).onRowLoadRequested(row);
                return;
            }
            return;
        }
        adapter.submit(items, row.trailing);
        // Clamped against the inner adapter's item count after submit: selectedIndex 7 with 5
        // items gives 4, and an empty list gives 0.
        int clamp = RangesKt.coerceIn(row.selectedIndex, 0, Math.max(0, ((List) adapter.items).size() - 1));
        if (grid != null) {
            grid.setSelectedPosition(clamp);
            return;
        }
        RecyclerView.LayoutManager layoutManager = binding.list.getLayoutManager();
        // Any other layout manager skips the scroll restore.
        if (!(layoutManager instanceof LinearLayoutManager)) {
            layoutManager = null;
        }
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        if (linearLayoutManager != null) {
            // Scrolls to the saved tile at the start, which also drops any pending saved state.
            linearLayoutManager.scrollToPositionWithOffset(clamp, 0);
        }
    }
}
