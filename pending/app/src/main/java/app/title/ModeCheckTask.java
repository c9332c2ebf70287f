/*
 * One callback class with two behaviours chosen by kind. Kind 0 reports whether the device is in
 * television UI mode. Any other kind asks the activity to load its content and returns Done.
 */
package app.title;

import android.app.UiModeManager;
import android.content.res.Configuration;

import com.norromex.title.TitleActivity;

import callback.Action0;

import result.Done;

public final class ModeCheckTask implements Action0 {
    public final int kind;
    public final TitleActivity activity;

    public ModeCheckTask(TitleActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override // callback.Action0
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                // A missing service, or one of another type, becomes null and counts as not being
                // a television.
                Object systemService = this.activity.getSystemService("uimode");
                UiModeManager uiModeManager = systemService instanceof UiModeManager ? (UiModeManager) systemService : null;
                // Mode type 4 is the television UI mode.
                return Boolean.valueOf(uiModeManager != null && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION);
            }
            // Every kind other than 0 ends up here.
            default: {
                this.activity.loadContent();
                return Done.INSTANCE;
            }
        }
    }
}
