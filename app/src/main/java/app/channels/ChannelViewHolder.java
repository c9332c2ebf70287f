/*
 * Holds one channel tile's views and the LiveChannel bound to it, and sets up the root's focus and
 * click listeners as dispatcher objects that call back into this holder. applyFocus gives the
 * focused look: a zoomed card and an opaque name.
 */
package app.channels;

import app.browse.ClickDispatcher;
import app.catalog.browse.PlayerRouter;

import app.bindings.FiveViewBinding;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public final class ChannelViewHolder extends ViewHolder {

    public final PlayerRouter onClick;

    public final FiveViewBinding binding;

    /**
     * Set by ChannelAdapter.onBindViewHolder and null until the first bind.
     */
    public LiveChannel item;

    public ChannelViewHolder(FiveViewBinding binding, PlayerRouter onClick) {
        super(binding.root);
        Intrinsics.checkNotNullParameter(onClick, "onClick");
        LinearLayout itemRoot = binding.root;
        this.binding = binding;
        this.onClick = onClick;

        // Kind 0 makes FocusDispatcher call applyFocus(hasFocus, true) on this holder.
        itemRoot.setOnFocusChangeListener(new FocusDispatcher(this, 0));

        itemRoot.setOnClickListener(new ClickDispatcher(this, 2));
    }

    public final void applyFocus(boolean focused, boolean animate) {
        FiveViewBinding views = this.binding;
        FrameLayout tileCard = (FrameLayout) views.second;
        app.util.AppHelpers.zoomOnFocus(tileCard, focused, animate, 1.08f);

        TextView nameText = (TextView) views.fourth;
        // Unfocused names are dimmed to 60% opacity.
        nameText.setAlpha(focused ? 1.0f : 0.6f);
    }
}
