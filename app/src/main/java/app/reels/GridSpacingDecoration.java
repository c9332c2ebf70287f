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
    public final HasResultsCondition headerCondition;

    public GridSpacingDecoration(int i, int i2, HasResultsCondition hasResultsCondition) {
        this.spacing = i;
        this.spanCount = i2;
        this.headerCondition = hasResultsCondition;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        Intrinsics.checkNotNullParameter(outRect, "outRect");
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(recyclerView, "parent");
        Intrinsics.checkNotNullParameter(state, "state");
        // A view without an adapter position gets no offsets.
        int position = recyclerView.getChildAdapterPosition(view);
        if (position < 0) return;
        // With results present, position 0 is the header and keeps zero margins.
        int headerOffset = ((Boolean) this.headerCondition.invoke()).booleanValue() ? 1 : 0;
        if (position < headerOffset) return;
        int i = position - headerOffset;
        int i2 = this.spanCount;
        int i3 = i % i2;
        int i4 = this.spacing;
        // Spreads the gaps so each cell loses the same width. Example: spacing 30, 3 columns gives
        // left/right of 0/20, 10/10 and 20/0.
        outRect.left = (i3 * i4) / i2;
        outRect.right = i4 - (((i3 + 1) * i4) / i2);
        // Only cells below the first row get a top gap.
        if (i >= i2) {
            outRect.top = i4;
        }
    }
}
