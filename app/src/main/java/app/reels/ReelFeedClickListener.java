/*
 * Finishes the ReelFeedActivity it holds on any click, so any view given this listener closes the
 * feed screen.
 */
package app.reels;

import android.view.View;

import com.norromex.reels.ReelFeedActivity;

public final class ReelFeedClickListener implements View.OnClickListener {
    public final int mode;
    public final ReelFeedActivity activity;

    public ReelFeedClickListener(ReelFeedActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
