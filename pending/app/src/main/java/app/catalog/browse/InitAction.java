package app.catalog.browse;

import app.browse.views.PanelBinding;
import app.catalog.RecentsStore;
import app.settings.SettingsStore;

import Y2.s_2;

import X2.Unit;

import android.app.UiModeManager;

import j3.Function0;

/**
 * One Function0 for several BrowseFragment tasks, chosen by mode: TV check, settings store,
 * clearing recents, or loading the catalog.
 */
public final class InitAction implements Function0 {
    public final int mode;
    public final BrowseFragment host;

    public InitAction(BrowseFragment host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        BrowseFragment host = this.host;
        switch (this.mode) {
            case 0: {
                // 4 is the television UI mode type
                Object systemService = host.a0().getSystemService("uimode");
                UiModeManager manager = systemService instanceof UiModeManager ? (UiModeManager) systemService : null;
                return manager != null && manager.getCurrentModeType() == 4;
            }
            case 1: return new SettingsStore(host.a0());
            case 2: {
                // static read, only forces the class to initialise
                RecentsStore store = RecentsStore.INSTANCE;
                // Replacing recents with s_2.h, then hiding the recents row, clears recents for
                // the user; the panel is rebound only if it exists.
                RecentsStore.replace(s_2.h);
                host.recentsShown = false;
                host.setRecentsVisible(false);
                PanelBinding panel = host.panel;
                if (panel != null) {
                    host.bindPanel(panel);
                }
                return unit;
            }
            default: {
                // Every mode above 2 falls through to loading the catalog.
                host.loadCatalog();
                return unit;
            }
        }
    }
}
