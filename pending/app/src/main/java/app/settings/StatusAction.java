package app.settings;

import app.browse.views.PanelBinding;
import app.browse.views.ThreeTextBinding;
import app.catalog.RecentsStore;
import search.SearchHistory;

import collections.BackdropSource;

import core.Unit;

import functions.Callback;

/**
 * Row action that saves recents (mode 0) or stored searches (any other mode) and then updates the
 * matching row's value text.
 */
public final class StatusAction implements Callback {
    public final int mode;
    public final PanelBinding binding;
    public final SettingsFragment fragment;

    public StatusAction(PanelBinding panelBinding, SettingsFragment settingsFragment, int mode) {
        this.mode = mode;
        this.binding = panelBinding;
        this.fragment = settingsFragment;
    }

    @Override // functions.Callback
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                // Save first so the row text only changes after the save call has returned.
                RecentsStore.saveRecents(BackdropSource.INSTANCE);
                ((ThreeTextBinding) this.binding.rowTwo).valueText.setText(this.fragment.getString(2131951981));
                break;
            default:
                SearchHistory.storeSearches(BackdropSource.INSTANCE);
                ((ThreeTextBinding) this.binding.rowThree).valueText.setText(this.fragment.getString(2131951981));
                break;
        }
        return Unit.INSTANCE;
    }
}
