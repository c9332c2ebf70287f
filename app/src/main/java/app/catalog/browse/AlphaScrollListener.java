package app.catalog.browse;

import android.view.View;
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
    public final void onChildViewHolderSelected(RecyclerView recyclerView, ViewHolder viewHolder, int position, int subposition) {
        Intrinsics.checkNotNullParameter(recyclerView, "parent");
        int childCount = this.recyclerView.getChildCount();
        // rows above the selected one fade out, the rest stay visible
        for (int index = 0; index < childCount; index++) {
            View child = this.recyclerView.getChildAt(index);
            int childPosition = this.recyclerView.getChildAdapterPosition(child);
            // Position -1 means the view is detached or being removed, and such views stay fully
            // visible. Example: with position = 2, rows 0 and 1 go to alpha 0.
            float targetAlpha = (childPosition < 0 || childPosition >= position) ? 1.0f : 0.0f;
            // Rows already at their target alpha are skipped, so repeated selections do not
            // restart the animation.
            if (child.getAlpha() != targetAlpha) {
                child.animate().alpha(targetAlpha).setDuration(260L).setInterpolator(new DecelerateInterpolator(2.0f)).start();
            }
        }
    }
}
