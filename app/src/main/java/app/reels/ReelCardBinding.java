package app.reels;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A reel card with its title under it (layout reel_card): title label, count label, poster frame with cover and progress bar. */
public final class ReelCardBinding {
    public final LinearLayout root;
    public final TextView label;
    public final TextView count;
    /**
     * The card is a child of root, separate from it, and the adapter clips it to its background
     * outline.
     */
    public final FrameLayout posterFrame;
    public final ImageView cover;
    public final View progressFill;
    public final FrameLayout progressTrack;

    /**
     * Each field is set once here and never reassigned.
     */
    public ReelCardBinding(LinearLayout root, TextView label, TextView count, FrameLayout posterFrame, ImageView cover, View progressFill,
            FrameLayout progressTrack) {
        this.root = root;
        this.label = label;
        this.count = count;
        this.posterFrame = posterFrame;
        this.cover = cover;
        this.progressFill = progressFill;
        this.progressTrack = progressTrack;
    }
}
