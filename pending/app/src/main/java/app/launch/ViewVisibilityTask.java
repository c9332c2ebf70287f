package app.launch;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import C.b_2;

/**
 * Mode 0 hides the view; any other mode asks the input method to show the keyboard for it.
 */
public final class ViewVisibilityTask implements Runnable {
    public final View view;
    public final int mode;

    public ViewVisibilityTask(View view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public final void run() {
        View view = this.view;
        switch (this.mode) {
            case 0:
                view.setVisibility(View.GONE);
                return;
            default:
                // Flag SHOW_IMPLICIT requests the keyboard implicitly, so the system may hide it again on its
                // own.
                b_2.b(view.getContext(), InputMethodManager.class).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                return;
        }
    }
}
