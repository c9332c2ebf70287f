package app.settings;

import core.Unit;

import functions.Callback;

import prefs.SettingsStore;

/**
 * One callback class for three roles picked by mode: toggling the adult setting, switching between
 * "global" and "flow", or (any other mode) building the SettingsStore for the fragment's lazy
 * value.
 */
public final class ToggleAction implements Callback {
    public final SettingsFragment fragment;
    public final int mode;

    public ToggleAction(SettingsFragment settingsFragment, int mode) {
        this.mode = mode;
        this.fragment = settingsFragment;
    }

    @Override // functions.Callback
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                SettingsStore prefs = this.fragment.getPrefs();
                prefs.preferences.edit().putBoolean("allow_adults", !this.fragment.getPrefs().isAllowAdults()).apply();
                this.fragment.refreshState();
                return Unit.INSTANCE;
            case 1:
                // Any stored mode other than "global" becomes "global", so an unknown value falls
                // back rather than failing.
                this.fragment.getPrefs().setMode(this.fragment.getPrefs().getMode().equals("global") ? "flow" : "global");
                this.fragment.refreshState();
                return Unit.INSTANCE;
            default:
                return new SettingsStore(this.fragment.requireContext());
        }
    }
}
