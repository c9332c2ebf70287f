/*
 * Clears one of two stored lists, chosen by mode, and marks the matching panel row as cleared;
 * SettingsFragment attaches one instance to each clear row through setupRow.
 */
package app.settings;

import com.norromex.R;

import app.browse.views.PanelBinding;
import app.browse.views.ThreeTextBinding;
import app.catalog.RecentsStore;
import search.SearchHistory;

import kotlin.collections.CollectionsKt;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class ClearHistoryAction implements Function0 {
    public final int mode;
    public final PanelBinding binding;
    public final SettingsFragment fragment;

    public ClearHistoryAction(PanelBinding panelBinding, SettingsFragment settingsFragment, int mode) {
        this.mode = mode;
        this.binding = panelBinding;
        this.fragment = settingsFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Mode 0 (the clear-history row) saves an empty recents list and writes the cleared label
        // into rowTwo; every other mode saves an empty search list and labels rowThree instead.
        switch (this.mode) {
            case 0:
                RecentsStore.saveRecents(CollectionsKt.emptyList());
                ((ThreeTextBinding) this.binding.rowTwo).valueText.setText(this.fragment.getString(R.string.settings_cleared));
                break;
            default:
                SearchHistory.storeSearches(CollectionsKt.emptyList());
                ((ThreeTextBinding) this.binding.rowThree).valueText.setText(this.fragment.getString(R.string.settings_cleared));
                break;
        }
        return Unit.INSTANCE;
    }
}
