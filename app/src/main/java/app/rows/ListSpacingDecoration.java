/*
 * Item decoration that puts a fixed gap between consecutive items of a linear list, on the left
 * for horizontal lists or on top for vertical ones.
 */
package app.rows;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import androidx.recyclerview.widget.RecyclerView.ItemDecoration;
import androidx.recyclerview.widget.RecyclerView.State;

public final class ListSpacingDecoration extends ItemDecoration {
    public final int spacing;
    public final boolean horizontal;

    public ListSpacingDecoration(int spacing, boolean horizontal) {
        this.spacing = spacing;
        this.horizontal = horizontal;
    }

    // Every item except the first gets the spacing before it.
    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
        Intrinsics.checkNotNullParameter(outRect, "outRect");
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(parent, "parent");
        Intrinsics.checkNotNullParameter(state, "state");
        // Position 0 gets nothing, and so does a view without an adapter position, which reports
        // -1; a list of n items thus has n-1 gaps.
        if (parent.getChildAdapterPosition(view) > 0) {
            if (this.horizontal) {
                outRect.left = this.spacing;
            } else {
                outRect.top = this.spacing;
            }
        }
    }
}
