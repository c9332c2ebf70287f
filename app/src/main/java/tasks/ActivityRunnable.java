package tasks;

import com.norromex.reels.ReelFeedActivity;

/** The reel feed's refresh while it is started: the progress bar follows playback twice a second. */
public final class ActivityRunnable implements Runnable {
    public final ReelFeedActivity activity;
    public final int kind;

    public ActivityRunnable(ReelFeedActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        activity.updateProgressBar();
        activity.uiHandler.postDelayed(this, 500L);
    }
}
