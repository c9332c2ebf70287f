package app.rows;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import x1.V_2;
import x1.j0_2;

public final class ListSpacingDecoration extends V_2 {
    public final int spacing;
    public final boolean horizontal;

    /**
     * Spacing is in pixels; horizontal picks whether the gap goes on the left or the top edge.
     */
    public ListSpacingDecoration(int spacing, boolean horizontal) {
        this.spacing = spacing;
        this.horizontal = horizontal;
    }

    // Every item except the first gets the spacing before it.
    @Override
    public final void a(Rect rect, View view, RecyclerView recyclerView, j0_2 state) {
        Intrinsics.checkNotNullParameter(rect, "outRect");
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(recyclerView, "parent");
        Intrinsics.checkNotNullParameter(state, "state");
        // L returns a negative position for views with no adapter position, and position 0 is the
        // first item; neither gets a gap.
        if (RecyclerView.L(view) > 0) {
            if (this.horizontal) {
                rect.left = this.spacing;
            } else {
                rect.top = this.spacing;
            }
        }
    }
}
