/*
 * Carries the activity, the last result and a state word; k saves the incoming result, sets the
 * top bit of labelState so it reads negative, and passes this object to
 * PlayerActivity.resolveChannelStream.
 */
package app.player;

import com.norromex.player.PlayerActivity;

public final class SetupContinuation extends c3.c_2 {
    public PlayerActivity activityRef;
    public Object result;
    public int labelState;
    public final PlayerActivity activity;

    public SetupContinuation(PlayerActivity activity, c3.c_2 completion) {
        super(completion);
        this.activity = activity;
    }

    @Override
    public final Object k(Object result) {
        this.result = result;
        labelState |= Integer.MIN_VALUE;
        return PlayerActivity.resolveChannelStream(activity, this);
    }
}
