/*
 * Holds the views of one catalog tile as final fields that the constructor sets once; the class
 * itself does no work. Other code reaches the views through these fields; for example, when art
 * fails to load, artImage is hidden and placeholderText is shown.
 */
package app.rows;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The catalog tile's binding (layout tile_item): title, placeholder text, card with art and badge, caption. */
public final class TileItemBinding {
    public final LinearLayout rootLayout;
    public final TextView titleText;
    public final TextView placeholderText;
    public final FrameLayout cardFrame;
    public final ImageView artImage;
    public final ImageView badgeImage;
    public final TextView subtitleText;

    /**
     * Each argument is stored in the order given, with no null checks.
     */
    public TileItemBinding(LinearLayout rootLayout, TextView titleText, TextView placeholderText, FrameLayout cardFrame,
            ImageView artImage, ImageView badgeImage, TextView subtitleText) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.placeholderText = placeholderText;
        this.cardFrame = cardFrame;
        this.artImage = artImage;
        this.badgeImage = badgeImage;
        this.subtitleText = subtitleText;
    }
}
