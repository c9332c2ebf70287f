package app.player;

import com.norromex.player.PlayerActivity;

import j0.b0_2;

/**
 * Callback that applies one track group on the player screen. Both mode values take the same path,
 * so mode does not change the outcome.
 */
public final class TrackSelectAction implements j3.a_2 {
    public final int mode;
    public final PlayerActivity activity;
    public final b0_2 group;

    public TrackSelectAction(PlayerActivity activity, b0_2 group, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.group = group;
    }

    @Override
    public final Object a() {
        X2.i unit = X2.i.a;
        PlayerActivity activity = this.activity;
        b0_2 group = this.group;
        switch (mode) {
            case 0:
                {
                    int unused = PlayerActivity.unusedCounter;
                    activity.applyTrackSelection(group);
                    return unit;
                }
            default:
                {
                    int unused = PlayerActivity.unusedCounter;
                    activity.applyTrackSelection(group);
                    return unit;
                }
        }
    }
}
