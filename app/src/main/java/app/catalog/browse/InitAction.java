/*
 * Runs one of four startup or maintenance steps for a BrowseFragment as a no-argument callback,
 * chosen by mode. Mode 0 returns a Boolean telling whether the device is in television mode, mode
 * 1 returns a new SettingsStore, mode 2 clears recents, and any other mode loads the catalog.
 */
package app.catalog.browse;

import app.browse.views.PanelBinding;
import app.catalog.RecentsStore;
import app.settings.SettingsStore;

import kotlin.collections.EmptyList;

import kotlin.Unit;

import android.app.UiModeManager;
import android.content.res.Configuration;

import kotlin.jvm.functions.Function0;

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
                Object systemService = host.requireContext().getSystemService("uimode");
                // A missing service or one of another type becomes null, so both cases report
                // false instead of throwing.
                UiModeManager manager = systemService instanceof UiModeManager ? (UiModeManager) systemService : null;
                return manager != null && manager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
            }
            // A new store is built on each invoke; nothing is cached here.
            case 1: return new SettingsStore(host.requireContext());
            case 2: {
                // Replacing recents with an empty list, then hiding the recents row, clears recents for
                // the user; the panel is rebound only if it exists.
                RecentsStore.saveRecents(EmptyList.INSTANCE);
                host.editingRecents = false;
                host.refreshRows(false);
                PanelBinding panel = host.binding;
                if (panel != null) {
                    host.focusRows(panel);
                }
                return unit;
            }
            // Every mode other than 0, 1 and 2 lands here.
            default: {
                host.loadCatalog();
                return unit;
            }
        }
    }
}
