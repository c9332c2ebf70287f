package app.browse;

import app.catalog.PosterShape;
import app.rows.TileRow;

import kotlin.jvm.functions.Function1;

/**
 * A row's tile width. Kind 0 (explore): the given width for every row. Kind 1 (home): landscape
 * rows get twice the width, so their tiles stay about as tall as portrait ones.
 */
public final class CardPresenter implements Function1<TileRow, Integer> {
    public final int width;
    public final int kind;

    public CardPresenter(int width, int kind) {
        this.width = width;
        this.kind = kind;
    }

    @Override
    public Integer invoke(TileRow row) {
        // Example: width 200 gives 400 for a landscape row in kind 1; every other row, and every
        // row in kind 0, gets 200.
        return kind == 1 && row.orientation == PosterShape.LANDSCAPE ? width * 2 : width;
    }
}
