/*
 * Binds one reel tile view to the browse fragment: clicks, and focus changes when requested, go to
 * dispatchers that receive this holder. setCardSize resizes the tile and its scrim, touching
 * layout only when the size actually changes.
 */
package app.reels;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.browse.ClickDispatcher;
import app.channels.FocusDispatcher;
import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;

public final class ReelCellHolder extends RecyclerView.ViewHolder {
    public final ReelTileBinding binding;
    public final ReelBrowseFragment host;
    /**
     * Not assigned in this class; stays null until set from outside.
     */
    public ReelCell item;

    public ReelCellHolder(ReelTileBinding reelTileBinding, ReelBrowseFragment reelBrowseFragment, boolean focusable) {
        super(reelTileBinding.root);
        Intrinsics.checkNotNullParameter(reelBrowseFragment, "host");
        this.binding = reelTileBinding;
        this.host = reelBrowseFragment;
        View view = reelTileBinding.root;
        app.util.AppHelpers.makeFocusable(view, false);
        view.setClickable(true);
        view.setOnClickListener(new ClickDispatcher(this, 5));
        // Without this flag no focus listener is attached, so focus changes are not reported to
        // the dispatcher.
        if (focusable) {
            view.setFocusable(true);
            view.setOnFocusChangeListener(new FocusDispatcher(this, 2));
        }
    }

    // Resizes the card; the scrim takes 34% of the height.
    public final void setCardSize(int width, int height) {
        ReelTileBinding reelTileBinding = this.binding;
        ViewGroup.LayoutParams layoutParams = reelTileBinding.root.getLayoutParams();
        // Skipping an unchanged size avoids a new layout request on every rebind.
        if (layoutParams.width != width || layoutParams.height != height) {
            layoutParams.width = width;
            layoutParams.height = height;
            reelTileBinding.root.setLayoutParams(layoutParams);
            // Example: height 300 gives a scrim 102 pixels tall.
            reelTileBinding.scrim.getLayoutParams().height = MathKt.roundToInt(((float) height) * 0.34f);
            reelTileBinding.scrim.requestLayout();
        }
    }
}
