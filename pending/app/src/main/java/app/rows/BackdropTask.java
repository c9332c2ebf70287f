/*
 * Runnable acting on a StageBackdropView, by mode: mode 0 applies a pending backdrop change once
 * it has settled, and any other mode clears the back image if it is hidden.
 */
package app.rows;

import android.os.SystemClock;

import com.norromex.ui.StageBackdropView;

public final class BackdropTask implements Runnable {
    public final StageBackdropView backdrop;
    public final int mode;

    public BackdropTask(StageBackdropView stageBackdropView, int mode) {
        this.mode = mode;
        this.backdrop = stageBackdropView;
    }

    @Override
    public final void run() {
        StageBackdropView stageBackdropView = this.backdrop;
        switch (this.mode) {
            case 0:
                // Applies a pending change once it has waited at least 600 ms.
                if (!stageBackdropView.paused && stageBackdropView.pending && SystemClock.uptimeMillis() - stageBackdropView.pendingSince >= 600) {
                    stageBackdropView.applyPending();
                    return;
                }
                return;
            default:
                if (!stageBackdropView.backVisible) {
                    stageBackdropView.backImage.setImageDrawable(null);
                }
                return;
        }
    }
}
