/*
 * Runs a wrapped action on click; SettingsFragment.setupRow builds one with mode 0 for each row.
 */
package app.settings;

import android.view.View;

import kotlin.jvm.functions.Function0;

public final class RowClickListener implements View.OnClickListener {
    public final Function0<kotlin.Unit> action;
    public final int mode;

    public RowClickListener(Function0<kotlin.Unit> callback, int mode) {
        this.mode = mode;
        this.action = callback;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Mode 0 invokes the action without a null check, so it needs a non-null action; other
        // modes skip a null action.
        switch (this.mode) {
            case 0:
                this.action.invoke();
                return;
            default:
                if (this.action != null) {
                    this.action.invoke();
                }
                return;
        }
    }
}
