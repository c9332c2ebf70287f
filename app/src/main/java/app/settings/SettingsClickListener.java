/*
 * Handles clicks on the settings screen's back button, adult toggle and live-source buttons,
 * selected by the mode (0 to 3) that SettingsFragment.onCreateView assigns. Each preference change
 * is followed by refreshState so the row values, switch and button selection are redrawn from the
 * store.
 */
package app.settings;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.launch.Destination;

import com.norromex.shell.MainActivity;

public final class SettingsClickListener implements View.OnClickListener {
    public final SettingsFragment fragment;
    public final int mode;

    public SettingsClickListener(SettingsFragment settingsFragment, int mode) {
        this.mode = mode;
        this.fragment = settingsFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                FragmentActivity activity = this.fragment.getActivity();
                // Navigation happens only when the host is a MainActivity; with any other host, or
                // with no activity when detached, the click does nothing.
                MainActivity mainActivity = activity instanceof MainActivity ? (MainActivity) activity : null;
                if (mainActivity != null) {
                    mainActivity.navigateTo(Destination.HOME, null);
                    return;
                }
                return;
            case 1:
                SettingsStore prefs = this.fragment.getPrefs();
                // Reads the current flag and stores its negation, so each click flips it, e.g.
                // true becomes false.
                prefs.preferences.edit().putBoolean("allow_adults", !this.fragment.getPrefs().isAllowAdults()).apply();
                this.fragment.refreshState();
                return;
            case 2:
                this.fragment.getPrefs().setMode("global");
                this.fragment.refreshState();
                return;
            default:
                this.fragment.getPrefs().setMode("flow");
                this.fragment.refreshState();
                return;
        }
    }
}
