/*
 * One Function0 class covers several deferred actions on a ReelBrowseFragment. The kind fixed at
 * construction chooses the branch that invoke runs. Kinds that produce a value box it as a
 * Boolean, a SettingsStore or an Integer, while the action kinds return Unit.
 */
package app.reels;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import app.settings.SettingsStore;

/**
 * Acciones diferidas sobre [ReelBrowseFragment]; [kind] elige cuál se ejecuta.
 */
public final class HostCallback implements Function0 {
    public final int kind;
    public final ReelBrowseFragment host;

    public HostCallback(ReelBrowseFragment host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                Object systemService = host.requireContext().getSystemService(Context.UI_MODE_SERVICE);
                UiModeManager uiModeManager = systemService instanceof UiModeManager ? (UiModeManager) systemService : null;
                // Reports whether the device runs as a TV.
                return Boolean.valueOf(uiModeManager != null && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION);
            case 1:
                // Builds a new SettingsStore on every call instead of reusing one.
                return new SettingsStore(host.requireContext());
            case 2:
                // Twice the host's column count, so 4 columns give 8.
                return Integer.valueOf(host.columnCount * 2);
            case 3:
                host.loadReels();
                return Unit.INSTANCE;
            // Kind 4 and any unlisted kind both reset the search.
            case 4:
                host.resetSearch();
                return Unit.INSTANCE;
            default:
                host.resetSearch();
                return Unit.INSTANCE;
        }
    }
}
