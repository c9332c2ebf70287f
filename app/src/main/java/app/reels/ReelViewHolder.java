/*
 * Holds one reel card's binding and its fragment, and wires the card root's click and focus
 * handlers at construction. applyFocus sets the poster zoom and label opacity for a focus state.
 * setCardSize changes the card width and poster height only when they differ from the current
 * layout params.
 */
package app.reels;

import android.view.View;
import android.view.ViewGroup;

import app.browse.ClickDispatcher;
import app.channels.FocusDispatcher;
import androidx.recyclerview.widget.RecyclerView;
import kotlin.jvm.internal.Intrinsics;

/**
 * ViewHolder de una tarjeta de [ReelBrowseFragment]: resalta la tarjeta al recibir
 * el foco y ajusta su tamaño.
 */
public final class ReelViewHolder extends RecyclerView.ViewHolder {
    public final ReelCardBinding binding;
    public final ReelBrowseFragment host;

    /**
     * Not assigned in this class, so it stays null until outside code sets it.
     */
    public ReelCell item;

    public ReelViewHolder(ReelCardBinding cardBinding, ReelBrowseFragment host) {
        super(cardBinding.root);
        Intrinsics.checkNotNullParameter(host, "host");
        this.binding = cardBinding;
        this.host = host;

        View itemView = cardBinding.root;
        itemView.setOnClickListener(new ClickDispatcher(this, 6));
        itemView.setOnFocusChangeListener(new FocusDispatcher(this, 3));
    }

    public final void applyFocus(boolean focused, boolean animate) {
        ReelCardBinding cardBinding = this.binding;
        app.util.AppHelpers.zoomOnFocus(cardBinding.posterFrame, focused, animate, 1.08f);
        // A focused label is fully opaque; an unfocused one is dimmed to 0.7.
        cardBinding.label.setAlpha(focused ? 1.0f : 0.7f);
    }

    public final void setCardSize(int width, int height) {
        ReelCardBinding cardBinding = this.binding;
        ViewGroup.LayoutParams layoutParams = cardBinding.root.getLayoutParams();
        ViewGroup.LayoutParams posterParams = cardBinding.posterFrame.getLayoutParams();
        // Skipping equal sizes avoids calling setLayoutParams, which requests a new layout, on
        // each call with unchanged dimensions.
        if (layoutParams.width != width || posterParams.height != height) {
            layoutParams.width = width;
            posterParams.height = height;
            cardBinding.root.setLayoutParams(layoutParams);
            cardBinding.posterFrame.setLayoutParams(posterParams);
        }
    }
}
