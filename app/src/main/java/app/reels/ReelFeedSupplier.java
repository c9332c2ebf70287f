/*
 * A no-argument callback whose mode picks the action. Mode 0 retries by showing loading, then
 * loads the reel if no chapters are present, or else settles the current page again. Mode 1 marks
 * the start of a scrub. Any other mode returns a Boolean, true when the UI mode is television; the
 * other modes return Unit.
 */
package app.reels;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;

import com.norromex.reels.ReelFeedActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ReelFeedSupplier implements Function0 {
    public final int mode;
    public final ReelFeedActivity activity;

    public ReelFeedSupplier(ReelFeedActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        UiModeManager manager = null;
        switch (mode) {
            case 0: {
                // retry: show loading, then load the reel or re-settle the current page
                activity.binding.stateView.showLoading();
                activity.setLoading(true);
                if (activity.chapters.isEmpty()) {
                    activity.loadReel();
                } else {
                    activity.settlePage(activity.currentPage);
                }
                return unit;
            }
            case 1:
                activity.scrubbing = true;
                return unit;
            default: {
                // true when running on a TV
                Object systemService = activity.getSystemService(Context.UI_MODE_SERVICE);
                // A null or unexpected service leaves manager null, which makes the result false.
                if (systemService instanceof UiModeManager) {
                    manager = (UiModeManager) systemService;
                }
                return manager != null && manager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
            }
        }
    }
}
