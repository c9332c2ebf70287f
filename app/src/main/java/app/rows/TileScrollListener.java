/*
 * Scroll listener whose behaviour is picked by kind, with source and target held as Object and
 * cast per kind. Kind 0 takes a LinearLayoutManager and a TileRowHolder and saves the row's first
 * visible tile when scrolling settles; kind 1 takes two Function0 values, one returning a
 * threshold and one to call near the end. Objects of other types for a kind throw
 * ClassCastException on first use.
 */
package app.rows;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function0;

public final class TileScrollListener extends RecyclerView.OnScrollListener {
    public final int kind;
    public final Object source;
    public final Object target;

    // Kind 0: remembers the first visible tile of a row when scrolling stops.
    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        int position;
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
                // The position is saved only after scrolling settles.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) this.source;
                    // Prefers the first fully visible tile; NO_POSITION (-1) falls back to the
                    // first partly visible one, as when a tile is wider than the list.
                    position = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                    Integer fullyVisible = Integer.valueOf(position);
                    if (position < 0) {
                        fullyVisible = null;
                    }
                    int firstVisible = fullyVisible == null ? linearLayoutManager.findFirstVisibleItemPosition() : fullyVisible.intValue();
                    if (firstVisible >= 0) {
                        TileRow tileRow = ((TileRowHolder) this.target).row;
                        // A holder not yet bound has no row, so nothing is saved.
                        if (tileRow != null) {
                            tileRow.selectedIndex = firstVisible;
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }

    // Kind 1: asks for more items once the last visible item is within the threshold of the end.
    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (this.kind == 1) {
            Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (adapter != null && adapter.getItemCount() != 0) {
                int childCount = recyclerView.getChildCount();
                int lastPosition = -1;
                // Scans attached children for the highest adapter position instead of asking a
                // layout manager, so any layout manager works.
                for (int index = 0; index < childCount; index++) {
                    View child = recyclerView.getChildAt(index);
                    int position = recyclerView.getChildAdapterPosition(child);
                    if (position > lastPosition) {
                        lastPosition = position;
                    }
                }
                if (lastPosition >= 0) {
                    // With 50 items and a threshold of 5 it fires once the last position reaches
                    // 45, and again on every scroll event while that holds, so target must handle
                    // repeated calls.
                    if (lastPosition >= adapter.getItemCount() - ((Number) ((Function0) this.source).invoke()).intValue()) {
                        ((Function0) this.target).invoke();
                    }
                }
            }
        }
    }

    public TileScrollListener(Object source, int kind, Object target) {
        super();
        this.kind = kind;
        this.source = source;
        this.target = target;
    }
}
