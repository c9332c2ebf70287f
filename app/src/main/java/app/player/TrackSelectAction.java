/*
 * Wraps one track group as a no-argument callback that, when invoked, asks the activity to apply
 * that group as the selected track and returns Unit.
 */
package app.player;

import com.norromex.player.PlayerActivity;

import androidx.media3.common.Tracks;

public final class TrackSelectAction implements kotlin.jvm.functions.Function0 {
    public final int mode;
    public final PlayerActivity activity;
    public final Tracks.Group group;

    public TrackSelectAction(PlayerActivity activity, Tracks.Group group, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.group = group;
    }

    @Override
    public final Object invoke() {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        PlayerActivity activity = this.activity;
        Tracks.Group group = this.group;
        // Mode 0 and every other mode make the same applyTrackSelection call, so the mode value
        // does not change what happens.
        switch (mode) {
            case 0:
                {
                    activity.applyTrackSelection(group);
                    return unit;
                }
            default:
                {
                    activity.applyTrackSelection(group);
                    return unit;
                }
        }
    }
}
