/*
 * Click handler for one episode row. It keeps the title detail, the episode and its index, and on
 * click passes all three unchanged to the activity's startPlayback.
 */
package app.title;

import app.catalog.Episode;
import app.catalog.TitleDetail;

import android.view.View;

import com.norromex.title.TitleActivity;

public final class EpisodeClickListener implements View.OnClickListener {
    public final TitleActivity activity;
    public final Episode episode;
    /**
     * The index is passed through as given; nothing here checks it against the episode list.
     */
    public final int index;
    public final TitleDetail season;

    public EpisodeClickListener(TitleActivity activity, TitleDetail season, Episode episode, int index) {
        this.activity = activity;
        this.season = season;
        this.episode = episode;
        this.index = index;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.activity.startPlayback(this.season, this.episode, this.index);
    }
}
