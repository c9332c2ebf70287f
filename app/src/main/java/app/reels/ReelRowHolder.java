/*
 * Turns a progress row into a horizontally scrolling list of reel tiles, backed by its own
 * ReelCellAdapter and with spacing between the tiles.
 */
package app.reels;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.rows.ListSpacingDecoration;
import kotlin.jvm.internal.Intrinsics;

public final class ReelRowHolder extends RecyclerView.ViewHolder {
    public final ReelCellAdapter adapter;

    public ReelRowHolder(ReelProgressRowBinding rowBinding, int cellWidth, int spacing, ReelBrowseFragment reelBrowseFragment) {
        super(rowBinding.root);
        Intrinsics.checkNotNullParameter(reelBrowseFragment, "host");
        // The adapter is fixed for the holder's lifetime; rebinding only submits new lists to it.
        this.adapter = new ReelCellAdapter(cellWidth, 0, reelBrowseFragment);
        rowBinding.root.getContext();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(rowBinding.root.getContext(), RecyclerView.HORIZONTAL, false);
        RecyclerView recyclerView = (RecyclerView) rowBinding.child;
        recyclerView.setLayoutManager(linearLayoutManager);
        // With no item animator, list updates show without change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.addItemDecoration(new ListSpacingDecoration(spacing, true));
        // Up to six tiles scrolled off screen stay bound and come back without rebinding.
        recyclerView.setItemViewCacheSize(6);
        recyclerView.setAdapter(this.adapter);
    }
}
