/*
 * Click handler shared by the source filter buttons. Index 0 makes the channels fragment load the
 * "global" source, and any other index loads "flow".
 */
package app.channels;

import android.view.View;

public final class FilterClickListener implements View.OnClickListener {
    public final ChannelsFragment channelFragment;
    public final int index;

    public FilterClickListener(ChannelsFragment channelFragment, int index) {
        this.index = index;
        this.channelFragment = channelFragment;
    }

    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                this.channelFragment.loadSource("global");
                return;
            default:
                this.channelFragment.loadSource("flow");
                return;
        }
    }
}
