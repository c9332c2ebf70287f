/*
 * Three callbacks selected by mode: flip the adult flag, swap the live source, or create the
 * fragment's SettingsStore for its lazy field.
 */
package app.settings;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class ToggleAction implements Function0 {
    public final SettingsFragment fragment;
    public final int mode;

    public ToggleAction(SettingsFragment settingsFragment, int mode) {
        this.mode = mode;
        this.fragment = settingsFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                SettingsStore prefs = this.fragment.getPrefs();
                prefs.preferences.edit().putBoolean("allow_adults", !this.fragment.getPrefs().isAllowAdults()).apply();
                this.fragment.refreshState();
                return Unit.INSTANCE;
            case 1:
                // Any mode except exactly "global" switches to global, so "flow" becomes "global"
                // and "global" becomes "flow".
                this.fragment.getPrefs().setMode(this.fragment.getPrefs().getMode().equals("global") ? "flow" : "global");
                this.fragment.refreshState();
                return Unit.INSTANCE;
            default:
                // Returns the store itself instead of Unit, which settingsLazy keeps.
                return new SettingsStore(this.fragment.requireContext());
        }
    }
}
