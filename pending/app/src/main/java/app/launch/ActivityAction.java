/*
 * Runs one of three actions on the activity, chosen by kind. Kind 0 hides the rail, and kind 1
 * answers whether the device is in television UI mode. Any other kind finishes the activity. Case
 * 1 returns a Boolean while the others return the same unit object, so callers must accept both
 * result types.
 */
package app.launch;

import android.app.UiModeManager;
import android.content.res.Configuration;

import com.norromex.shell.MainActivity;

import j3.a_2;

import k3.h_2;

public final class ActivityAction implements a_2 {
    public final MainActivity activity;
    public final int kind;

    public ActivityAction(MainActivity mainActivity, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
    }

    @Override
    public final Object a() {
        X2.i unit = X2.i.a;
        MainActivity mainActivity = this.activity;
        switch (this.kind) {
            case 0: {
                mainActivity.hideRail(true);
                return unit;
            }
            case 1: {
                h_2.e(mainActivity, "context");
                // The service may be absent or of another type; either case leaves uiModeManager
                // null and yields false.
                Object systemService = mainActivity.getSystemService("uimode");
                UiModeManager uiModeManager = null;
                if (systemService instanceof UiModeManager) {
                    uiModeManager = (UiModeManager) systemService;
                }

                // mode type 4 is a television
                return uiModeManager != null && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
            }
            // Any kind other than 0 or 1 lands here and finishes the activity.
            default: {
                mainActivity.finish();
                return unit;
            }
        }
    }
}
