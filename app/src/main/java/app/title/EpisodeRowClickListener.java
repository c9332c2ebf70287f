/*
 * Click handler for an episode row of a ReelFeedAdapter. On click it reads the adapter's items
 * field as an EpisodeSelectListener and calls it with the episode and its position.
 */
package app.title;

import app.catalog.Episode;

import app.reels.ReelFeedAdapter;

import android.view.View;

public final class EpisodeRowClickListener implements View.OnClickListener {
    public final ReelFeedAdapter adapter;
    public final Episode episode;
    public final int position;

    public EpisodeRowClickListener(ReelFeedAdapter adapter, Episode episode, int position) {
        this.adapter = adapter;
        this.episode = episode;
        this.position = position;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The cast throws ClassCastException if items holds anything other than an
        // EpisodeSelectListener.
        EpisodeSelectListener listener = (EpisodeSelectListener) this.adapter.items;
        listener.invoke(this.episode, Integer.valueOf(this.position));
    }
}
