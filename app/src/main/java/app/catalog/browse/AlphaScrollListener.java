package app.catalog.browse;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

/**
 * Fades rows above the selected position and keeps the others opaque when the selection changes.
 */
public final class AlphaScrollListener extends OnChildViewHolderSelectedListener {
    public final BrowseFragment owner;
    public final RecyclerView recyclerView;

    public AlphaScrollListener(BrowseFragment browseFragment, RecyclerView recyclerView) {
        this.owner = browseFragment;
        this.recyclerView = recyclerView;
    }

    @Override
    public final void onChildViewHolderSelected(RecyclerView recyclerView, ViewHolder viewHolder, int i, int subposition) {
        Intrinsics.checkNotNullParameter(recyclerView, "parent");
        ViewGroup recyclerView2 = this.recyclerView;
        int childCount = recyclerView2.getChildCount();
        // rows above the selected one fade out, the rest stay visible
        for (int i2 = 0; i2 < childCount; i2++) {
            View childAt = recyclerView2.getChildAt(i2);
            int iL = this.recyclerView.getChildAdapterPosition(childAt);
            // Position -1 means the view is detached or being removed, and such views stay fully
            // visible. Example: with i = 2, rows 0 and 1 go to alpha 0.
            float f = (iL < 0 || iL >= i) ? 1.0f : 0.0f;
            // Rows already at their target alpha are skipped, so repeated selections do not
            // restart the animation.
            if (childAt.getAlpha() != f) {
                childAt.animate().alpha(f).setDuration(260L).setInterpolator(new DecelerateInterpolator(2.0f)).start();
            }
        }
    }
}
