package app.reels;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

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

    public ReelCell item;

    public ReelViewHolder(ReelCardBinding cardBinding, ReelBrowseFragment host) {
        // The root is assumed to be a LinearLayout and the poster frame a FrameLayout; other
        // layouts fail the casts.
        super((LinearLayout) cardBinding.root);
        Intrinsics.checkNotNullParameter(host, "host");
        this.binding = cardBinding;
        this.host = host;

        View itemView = (LinearLayout) cardBinding.root;
        // The numbers choose which action the shared dispatchers run for this holder.
        itemView.setOnClickListener(new ClickDispatcher(this, 6));
        itemView.setOnFocusChangeListener(new FocusDispatcher(this, 3));
    }

    /**
     * The poster frame scales to 1.08 when focused.
     */
    public final void applyFocus(boolean z, boolean z2) {
        ReelCardBinding cardBinding = this.binding;
        app.util.AppHelpers.zoomOnFocus(((FrameLayout) cardBinding.posterFrame), z, z2, 1.08f);
        // An unfocused card's label is dimmed to 0.7 opacity; a focused one is fully opaque.
        cardBinding.label.setAlpha(z ? 1.0f : 0.7f);
    }

    public final void setCardSize(int i, int i2) {
        ReelCardBinding cardBinding = this.binding;
        ViewGroup.LayoutParams layoutParams = ((LinearLayout) cardBinding.root).getLayoutParams();
        ViewGroup.LayoutParams layoutParams2 = ((FrameLayout) cardBinding.posterFrame).getLayoutParams();
        // Layout params are set again only when the size changed, which avoids a relayout during
        // every bind.
        if (layoutParams.width != i || layoutParams2.height != i2) {
            layoutParams.width = i;
            layoutParams2.height = i2;
            ((LinearLayout) cardBinding.root).setLayoutParams(layoutParams);
            ((FrameLayout) cardBinding.posterFrame).setLayoutParams(layoutParams2);
        }
    }
}
