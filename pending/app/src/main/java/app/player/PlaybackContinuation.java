/*
 * Carries the activity, a VodItem slot, the last result and a state word; k stores the result,
 * sets the sign bit of labelState, and calls PlayerActivity.resolvePlayContent again with this
 * object.
 */
package app.player;

import com.norromex.player.PlayerActivity;

public final class PlaybackContinuation extends c3.c_2 {
    public PlayerActivity activityRef;
    public VodItem item;
    public Object result;
    public int labelState;
    public final PlayerActivity activity;

    public PlaybackContinuation(PlayerActivity activity, c3.c_2 completion) {
        super(completion);
        this.activity = activity;
    }

    @Override
    public final Object k(Object result) {
        this.result = result;
        labelState |= Integer.MIN_VALUE;
        return PlayerActivity.resolvePlayContent(activity, this);
    }
}
