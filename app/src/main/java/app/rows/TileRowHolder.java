/*
 * View holder for one tile row. The constructor builds the row's inner ResultAdapter and wires it
 * into the tile list, which is either a leanback HorizontalGridView or a plain RecyclerView given
 * a horizontal LinearLayoutManager. Both take the shared recycled view pool, and the plain list
 * also gets a scroll listener that writes the first visible tile back to row, which the adapter
 * sets on each bind.
 */
package app.rows;

import androidx.fragment.app.Fragment;
import app.browse.ClickDispatcher;
import app.browse.ChildSelectedListener;
import app.catalog.PosterShape;
import app.common.ChipCheckListener;


import androidx.leanback.widget.HorizontalGridView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function1;

public final class TileRowHolder extends RecyclerView.ViewHolder {
    public final TileRowBinding binding;
    public final Fragment host;
    public final HorizontalGridView grid;
    public final ResultAdapter tileAdapter;
    public final Function1 tileWidthFor;
    /**
     * Null until the first bind; listeners created in the constructor read it later, so they must
     * handle null.
     */
    public TileRow row;

    public TileRowHolder(TileRowBinding binding, TileRowListener host, Function1 tileWidthFor, int spacing, boolean expandable, RecyclerView.RecycledViewPool pool) {
        super(binding.root);
        Intrinsics.checkNotNullParameter(host, "host");
        Intrinsics.checkNotNullParameter(tileWidthFor, "tileWidthFor");
        Intrinsics.checkNotNullParameter(pool, "pool");
        this.binding = binding;
        this.host = (Fragment) host;
        this.tileWidthFor = tileWidthFor;
        // Starts with LANDSCAPE; binding replaces the shape and width whenever they differ from
        // the row's.
        ResultAdapter resultAdapter = new ResultAdapter(1, PosterShape.LANDSCAPE, expandable, new TaggedListener(this, 28));
        this.tileAdapter = resultAdapter;
        RecyclerView recyclerView = binding.list;
        // Which branch runs depends only on the class of the inflated row_tiles view.
        HorizontalGridView gridView = recyclerView instanceof HorizontalGridView ? (HorizontalGridView) recyclerView : null;
        this.grid = gridView;
        // Leanback grid on TV; a plain horizontal list otherwise.
        if (gridView != null) {
            gridView.setHorizontalSpacing(spacing);
            gridView.setWindowAlignment(3);
            gridView.setWindowAlignmentOffset(gridView.getPaddingStart());
            gridView.setWindowAlignmentOffsetPercent(-1.0f);
            gridView.setItemAlignmentOffset(0);
            gridView.setItemAlignmentOffsetPercent(0.0f);
            gridView.setHasFixedSize(false);
            gridView.setItemViewCacheSize(8);
            gridView.setRecycledViewPool(pool);
            app.util.AppHelpers.disableItemAnimator(gridView);
            gridView.setChildDrawingOrderCallback(new ChipCheckListener(gridView, 7));
            gridView.setAdapter(resultAdapter);
            gridView.setOnChildViewHolderSelectedListener(new ChildSelectedListener(this, 5));
        } else {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(recyclerView.getContext(), 0, false);
            // Detached rows hand their tile views back to the shared pool instead of keeping them.
            linearLayoutManager.setRecycleChildrenOnDetach(true);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.addItemDecoration(new ListSpacingDecoration(spacing, true));
            recyclerView.setItemViewCacheSize(6);
            recyclerView.setRecycledViewPool(pool);
            app.util.AppHelpers.disableItemAnimator(recyclerView);
            recyclerView.setAdapter(resultAdapter);
            // Kind 0 listener: source is this layout manager and target this holder, the types
            // that kind casts them to.
            recyclerView.addOnScrollListener(new TileScrollListener(linearLayoutManager, 0, this));
        }
        ClickDispatcher clickListener = new ClickDispatcher(this, 11);
        // Load-more clicks go through a dispatcher given this holder.
        this.binding.loadMore.setOnClickListener(clickListener);
    }
}
