package app.channels;

import androidx.recyclerview.widget.DiffUtil;
import kotlin.jvm.internal.Intrinsics;

/**
 * Holds no state, so the single INSTANCE is shared by every adapter.
 */
public final class ChannelDiffCallback extends DiffUtil.ItemCallback {

    public static final ChannelDiffCallback INSTANCE = new ChannelDiffCallback();

    @Override
    public boolean areContentsTheSame(Object oldItem, Object newItem) {
        // Contents are the same only when every field is equal.
        return ((LiveChannel) oldItem).equals((LiveChannel) newItem);
    }

    @Override
    public boolean areItemsTheSame(Object oldItem, Object newItem) {
        LiveChannel oldChannel = (LiveChannel) oldItem;
        LiveChannel newChannel = (LiveChannel) newItem;
        // A row is the same channel when the codes match.
        return Intrinsics.areEqual(oldChannel.code, newChannel.code);
    }
}
