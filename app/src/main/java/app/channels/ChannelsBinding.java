package app.channels;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** The live screen's binding (layout fragment_channels): the views ChannelsFragment reads after creating it. */
public final class ChannelsBinding {
    public final View root;
    /** The channel count under the title. */
    public final TextView countText;
    /** Loading, error and "no matches" text. */
    public final TextView statusText;
    /**
     * Either a VerticalGridView or a plain RecyclerView; ChannelsFragment configures each
     * differently.
     */
    public final RecyclerView channelGrid;
    public final TextView flowButton;
    public final TextView globalButton;

    /**
     * Only six of the eleven views are kept. The others, some of which may be null, are accepted
     * and dropped.
     */
    public ChannelsBinding(View root, View filterBar, View filterGlassView, TextView subtitle, View searchInput, RecyclerView channelGrid,
            View gridGlassView, View gridBg, TextView flowSourceBtn, TextView globalSourceBtn, TextView sourceHint) {
        this.root = root;
        this.countText = subtitle;
        this.statusText = sourceHint;
        this.channelGrid = channelGrid;
        this.flowButton = flowSourceBtn;
        this.globalButton = globalSourceBtn;
    }
}
