/*
 * Moves focus to the binding's focusView each time the dialog it is attached to is shown.
 */
package app.launch;

import android.content.DialogInterface;

import app.browse.views.TextItemBinding;

public final class FocusOnShowListener implements DialogInterface.OnShowListener {
    public final TextItemBinding binding;

    public FocusOnShowListener(TextItemBinding textItemBinding) {
        this.binding = textItemBinding;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        this.binding.focusView.requestFocus();
    }
}
