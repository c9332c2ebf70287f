package app.rows;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** A home row's binding (layout tile_row): title, "load more" toggle, the tiles and their placeholder. */
public final class TileRowBinding {
    public final LinearLayout root;
    public final TextView title;
    public final TextView loadMore;
    /**
     * Either a leanback HorizontalGridView or a plain RecyclerView; the holder checks which.
     */
    public final RecyclerView list;
    public final LinearLayout placeholder;

    public TileRowBinding(LinearLayout root, TextView title, TextView loadMore, RecyclerView list, LinearLayout placeholder) {
        this.root = root;
        this.title = title;
        this.loadMore = loadMore;
        this.list = list;
        this.placeholder = placeholder;
    }
}
