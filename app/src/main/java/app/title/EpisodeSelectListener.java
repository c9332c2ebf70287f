/*
 * A two-argument Kotlin callback tied to one activity and title detail. It casts the episode,
 * unboxes the index, starts playback with both, and returns Unit.
 */
package app.title;

import app.catalog.Episode;
import app.catalog.TitleDetail;

import com.norromex.title.TitleActivity;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

public final class EpisodeSelectListener implements Function2 {
    public final TitleActivity activity;
    public final TitleDetail season;

    public EpisodeSelectListener(TitleActivity activity, TitleDetail season) {
        this.activity = activity;
        this.season = season;
    }

    @Override
    public final Object invoke(Object episode, Object index) {
        Episode selectedEpisode = (Episode) episode;
        // A null index throws NullPointerException on unboxing, and a non-Integer index throws
        // ClassCastException.
        int episodeIndex = ((Integer) index).intValue();
        this.activity.startPlayback(this.season, selectedEpisode, episodeIndex);
        return Unit.INSTANCE;
    }
}
