/*
 * Gives grid cells even gaps. Each cell takes a column-based share of spacing on its left and
 * right, and cells past the first row also get spacing on top. The header test is asked again for
 * every cell.
 */
package app.reels;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

/**
 * Espaciado uniforme [spacing] entre celdas de la grilla de resultados.
 *
 * Si hay cabecera (posición 0), queda sin márgenes.
 */
public final class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    public final int spacing;
    public final int spanCount;
    public final HasProgressRow headerCondition;

    public GridSpacingDecoration(int spacing, int spanCount, HasProgressRow headerCondition) {
        this.spacing = spacing;
        this.spanCount = spanCount;
        this.headerCondition = headerCondition;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        Intrinsics.checkNotNullParameter(outRect, "outRect");
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(recyclerView, "parent");
        Intrinsics.checkNotNullParameter(state, "state");
        int position = recyclerView.getChildAdapterPosition(view);
        // A negative position, meaning the view has no adapter position, leaves outRect untouched.
        if (position < 0) return;
        // With a progress row present, position 0 is that header and keeps zero margins.
        int headerOffset = ((Boolean) this.headerCondition.invoke()).booleanValue() ? 1 : 0;
        if (position < headerOffset) return;
        int index = position - headerOffset;
        int spanCount = this.spanCount;
        int column = index % spanCount;
        int spacing = this.spacing;
        // Example with spacing 12 and spanCount 3: the columns get left/right 0/8, 4/4 and 8/0.
        // Each inner gap is 8+4 or 4+8 = 12, and the outer edges stay 0. spanCount must be at
        // least 1 because it is a divisor here.
        outRect.left = (column * spacing) / spanCount;
        outRect.right = spacing - (((column + 1) * spacing) / spanCount);
        if (index >= spanCount) {
            outRect.top = spacing;
        }
    }
}
