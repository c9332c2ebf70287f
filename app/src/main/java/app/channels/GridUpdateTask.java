package app.channels;

import java.util.List;

import androidx.leanback.widget.VerticalGridView;

/** Kind 2: runs when the channel grid has taken a new list; restores the saved selection and, on the first load on a TV, focuses the grid. */
public final class GridUpdateTask implements Runnable {
    public final List items;
    public final ChannelsFragment fragment;
    public final ChannelsBinding binding;
    public final int kind;

    public GridUpdateTask(List items, ChannelsFragment fragment, ChannelsBinding binding, int kind) {
        this.items = items;
        this.fragment = fragment;
        this.binding = binding;
        this.kind = kind;
    }

    @Override
    public void run() {
        // A list committed after the view was recreated belongs to the old view.
        if (fragment.binding != binding || items.isEmpty()) {
            return;
        }
        // A VerticalGridView moves its selection to the saved position, while any other grid only
        // scrolls to it. A saved position past the end of a shorter list lands on the last item.
        if (binding.channelGrid instanceof VerticalGridView) {
            ((VerticalGridView) binding.channelGrid).setSelectedPosition(Math.min(fragment.restorePosition, items.size() - 1));
        } else {
            binding.channelGrid.scrollToPosition(Math.min(fragment.restorePosition, items.size() - 1));
        }
        if (fragment.initialLoad && (Boolean) fragment.autoFocus.getValue()) {
            binding.channelGrid.requestFocus();
        }
        // Cleared even when auto-focus is off, so later list updates never take focus.
        fragment.initialLoad = false;
    }
}
