package app.reels;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.rows.ListSpacingDecoration;
import kotlin.jvm.internal.Intrinsics;

/**
 * Holds a horizontal row of reel cells in its own adapter.
 */
public final class ReelRowHolder extends RecyclerView.ViewHolder {
    public final ChapterAdapter adapter;

    public ReelRowHolder(ReelProgressRowBinding rowBinding, int i, int i2, ReelBrowseFragment reelBrowseFragment) {
        super((LinearLayout) rowBinding.root);
        Intrinsics.checkNotNullParameter(reelBrowseFragment, "host");
        // Mode 0 is passed for row cells; the grid uses 1.
        this.adapter = new ChapterAdapter(i, 0, reelBrowseFragment);
        ((LinearLayout) rowBinding.root).getContext();
        // Orientation 0 is horizontal.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(((LinearLayout) rowBinding.root).getContext(), 0, false);
        RecyclerView recyclerView = (RecyclerView) rowBinding.child;
        recyclerView.setLayoutManager(linearLayoutManager);
        // No item animator, so changes appear without animation.
        recyclerView.setItemAnimator(null);
        recyclerView.addItemDecoration(new ListSpacingDecoration(i2, true));
        // Keeps a few off-screen cells cached to save rebinding while the row scrolls.
        recyclerView.setItemViewCacheSize(6);
        recyclerView.setAdapter(this.adapter);
    }
}
