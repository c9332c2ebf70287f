/*
 * Builds, shows and returns a confirmation dialog from the dialog_confirmation layout. It inflates
 * the layout, then looks up the cancel, center, confirm and title views in that order. When all
 * four exist, it wraps them in a TextItemBinding, sets the texts and click listeners, and adds a
 * show listener that moves focus once the dialog is up. If any view is absent, no dialog is
 * created and a NullPointerException names the missing resource.
 */
package app.launch;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.browse.ClickDispatcher;
import app.browse.views.TextItemBinding;
import app.ui.categories.SharedClickListener;

import com.norromex.shell.R;

import androidx.viewbinding.ViewBindings;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class DialogFactory {
    public static Dialog showDialog(Context context, String title, String confirmLabel, String cancelLabel, Function0 onConfirm) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Only context and cancelLabel are null-checked; title, confirmLabel and onConfirm are
        // passed on unchecked.
        Intrinsics.checkNotNullParameter(cancelLabel, "cancelLabel");
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.dialog_confirmation, (ViewGroup) null, false);
        // id of the view looked up last, reported if it is missing
        int missingId = R.id.cancel;

        // Each lookup sets missingId first, so the exception below names the first required view that the
        // layout lacks.
        TextView cancelView = (TextView) ViewBindings.findChildViewById(dialogView, R.id.cancel);
        if (cancelView != null) {
            missingId = R.id.center;
            // The center layout is only required to exist; nothing else here uses it.
            LinearLayout centerLayout = (LinearLayout) ViewBindings.findChildViewById(dialogView, R.id.center);

            if (centerLayout != null) {
                missingId = R.id.confirm;

                TextView confirmView = (TextView) ViewBindings.findChildViewById(dialogView, R.id.confirm);
                if (confirmView != null) {
                    missingId = R.id.title;
                    TextView titleView = (TextView) ViewBindings.findChildViewById(dialogView, R.id.title);
                    if (titleView != null) {
                        TextItemBinding textItemBinding = new TextItemBinding((FrameLayout) dialogView, cancelView, confirmView, titleView);
                        Dialog dialog = new Dialog(context, R.style.TextEntryDialog);
                        dialog.setContentView(dialogView);

                        titleView.setText(title);
                        confirmView.setText(confirmLabel);
                        cancelView.setText(cancelLabel);
                        // The confirmLabel goes into the confirm view, which also takes the confirm
                        // click; cancel only gets its label and a dismiss-side handler.
                        cancelView.setOnClickListener(new ClickDispatcher(dialog, 9));
                        confirmView.setOnClickListener(new SharedClickListener(dialog, 9, onConfirm));

                        // Focus is requested from the show listener, so it happens after the
                        // dialog window is on screen rather than while it is being built.
                        dialog.setOnShowListener(new FocusOnShowListener(textItemBinding));

                        // The caller receives a dialog that is already visible.
                        dialog.show();
                        return dialog;
                    }
                }
            }
        }
        // Reached as soon as any lookup returns null; missingId then holds that view's id.
        throw new NullPointerException("Missing required view with ID: ".concat(dialogView.getResources().getResourceName(missingId)));
    }
}
