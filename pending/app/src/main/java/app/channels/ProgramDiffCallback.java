package app.channels;

import app.recycler.DiffCallback;
import app.runtime.Intrinsics;

public final class ProgramDiffCallback extends DiffCallback {

    public static final ProgramDiffCallback INSTANCE = new ProgramDiffCallback();

    @Override
    public boolean areItemsTheSame(Object oldItem, Object newItem) {
        // Identity of a row is full channel equality, so any field change makes it a different
        // item.
        return ((LiveChannel) oldItem).equals((LiveChannel) newItem);
    }

    @Override
    public boolean areContentsTheSame(Object oldItem, Object newItem) {
        LiveChannel oldChannel = (LiveChannel) oldItem;
        LiveChannel newChannel = (LiveChannel) newItem;
        // Contents compare on channelCode alone; this only runs for items already equal above.
        return Intrinsics.areEqual(oldChannel.channelCode, newChannel.channelCode);
    }
}
