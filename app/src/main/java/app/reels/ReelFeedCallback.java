package app.reels;

import androidx.media3.common.C;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

import com.norromex.reels.ReelFeedActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The mode fixes the argument type: 0 takes a page Integer, 1 a scrub position Float, any other a
 * seek fraction Float.
 */
public final class ReelFeedCallback implements Function1<Object, Unit> {
    public final int mode;
    public final ReelFeedActivity activity;

    public ReelFeedCallback(ReelFeedActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final Unit invoke(Object value) {
        switch (mode) {
            case 0: {
                // detach the player from the view at this page
                Integer page = (Integer) value;
                PlayerView view = activity.playerViews.get(page);
                if (view != null) {
                    view.setPlayer(null);
                }
                return Unit.INSTANCE;
            }
            case 1: {
                float ratio = (Float) value;
                activity.binding.progressBar.setRatio(ratio);
                return Unit.INSTANCE;
            }
            default: {
                // scrub finished: seek to the chosen fraction of the duration
                float frac = (Float) value;
                // Scrubbing ends even when no seek follows.
                activity.scrubbing = false;
                ExoPlayer player = activity.player;
                if (player != null) {
                    long dur = player.getDuration();
                    // An unknown duration is C.TIME_UNSET, so no seek happens. A fraction of 0.5
                    // on 120000 ms seeks to 60000.
                    if (dur > 0L && dur != C.TIME_UNSET) {
                        player.seekTo((long) (dur * frac));
                    }
                }
                return Unit.INSTANCE;
            }
        }
    }
}
