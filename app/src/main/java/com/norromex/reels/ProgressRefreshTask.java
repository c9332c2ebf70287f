package com.norromex.reels;

/** The reel feed's refresh while it is started: the progress bar follows playback twice a second. */
public final class ProgressRefreshTask implements Runnable {
    public final ReelFeedActivity activity;
    public final int kind;

    public ProgressRefreshTask(ReelFeedActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        activity.updateProgressBar();
        // Reposting itself keeps the refresh going; onStart removes it before posting so only one
        // loop runs.
        activity.uiHandler.postDelayed(this, 500L);
    }
}
