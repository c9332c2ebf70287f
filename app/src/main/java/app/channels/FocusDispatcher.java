package app.channels;

import app.catalog.CatalogItem;
import app.reels.ReelCellHolder;
import app.reels.ReelViewHolder;
import app.rows.TileViewHolder;

import android.widget.FrameLayout;

import kotlin.jvm.internal.Intrinsics;

public final class FocusDispatcher implements android.view.View.OnFocusChangeListener {

    /**
     * Selects which case of the switch handles the event and so which type target is cast to; a
     * mismatched pair throws ClassCastException.
     */
    public final int kind;
    public final Object target;

    public FocusDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onFocusChange(android.view.View view, boolean hasFocus) {
        switch (this.kind) {
            case 0:
                ((ChannelViewHolder) this.target).applyFocus(hasFocus, true);
                break;
            case 2:
                ReelCellHolder reelCellHolder = (ReelCellHolder) this.target;
                FrameLayout frameLayout = (FrameLayout) reelCellHolder.binding.root;
                Intrinsics.checkNotNullExpressionValue(frameLayout, "getRoot(...)");
                android.support.v4.media.session.b_2.a(frameLayout, hasFocus, true, 1.08f);
                break;
            case 3:
                ((ReelViewHolder) this.target).applyFocus(hasFocus, true);
                break;
            case 4:
                TileViewHolder rowViewHolder = (TileViewHolder) this.target;
                rowViewHolder.setFocusState(hasFocus, true);
                // Only a focused row reports its item; losing focus clears the presenter's focused
                // item.
                CatalogItem catalogItem = hasFocus ? rowViewHolder.item : null;
                rowViewHolder.host.onTileFocused(catalogItem);
                break;
            default:
        }
    }
}
