package app.reels;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/** A compact reel tile (layout reel_tile): the root is the card; count label, cover, progress bar and the bottom scrim. */
public final class ReelTileBinding {
    public final FrameLayout root;
    public final TextView count;
    public final FrameLayout card;
    public final ImageView cover;
    public final View progressFill;
    public final FrameLayout progressTrack;
    public final View scrim;

    /**
     * Arguments are stored in the order given. Several share the type FrameLayout or View, so a
     * swapped argument still compiles but binds the wrong view.
     */
    public ReelTileBinding(FrameLayout root, TextView count, FrameLayout card, ImageView cover, View progressFill, FrameLayout progressTrack,
            View scrim) {
        this.root = root;
        this.count = count;
        this.card = card;
        this.cover = cover;
        this.progressFill = progressFill;
        this.progressTrack = progressTrack;
        this.scrim = scrim;
    }
}
