package app.player;

import app.view.WindowInsetsControllerImpl;
import app.view.WindowInsetsControllerImpl26;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.media.session.WindowCompatHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import bottomsheet.BottomSheetDialog;
import bottomsheet.BottomSheetDialogFragment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.norromex.player.R;

import core.SoftwareKeyboardController;

import ui.ViewFinder;

import java.util.List;

/**
 * Bottom sheet that shows track options and reports its dismissal through dismissListener.
 */
public final class TrackSelectionSheet extends BottomSheetDialogFragment {
    public PlayerSupplier dismissListener;
    public Object tracks = collections.BackdropSource.EMPTY_LIST;
    public LinearLayout trackContainer;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A saved state means the sheet is being recreated by the system, so it is dismissed at
        // once rather than shown without its tracks and listener.
        if (bundle != null) {
            Dialog dialog = this.dialog;
            if (!(dialog instanceof BottomSheetDialog)) {
                dialog = null;
            }
            if (dialog != null) {
                BottomSheetBehavior bottomSheetBehavior = ((BottomSheetDialog) dialog).behavior;
                if (bottomSheetBehavior == null) {
                    ((BottomSheetDialog) dialog).ensureContainerAndBehavior();
                    bottomSheetBehavior = ((BottomSheetDialog) dialog).behavior;
                }
                boolean hideable = bottomSheetBehavior.hideable;
            }
            dismissInternal(true, false);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        runtime.Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        View inflate = layoutInflater.inflate(R.layout.layout_track_selection_sheet, viewGroup, false);
        LinearLayout linearLayout = (LinearLayout) ViewFinder.findChildViewById(inflate, R.id.trackContainer);
        if (linearLayout == null) {
            String resourceName = inflate.getResources().getResourceName(R.id.trackContainer);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        LinearLayout root = (LinearLayout) inflate;
        this.trackContainer = linearLayout;
        // Tracks must be assigned before the view is created, because they are bound only here.
        ViewFinder.bindOptions(linearLayout, (List) this.tracks, false);
        runtime.Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
        return root;
    }

    @Override
    public final void onDestroyView() {
        // The container reference is dropped so that the destroyed view is not kept alive by the
        // fragment.
        this.trackContainer = null;
        super.onDestroyView();
    }

    @Override
    public final void onStart() {
        super.onStart();
        Dialog dialog = this.dialog;
        BottomSheetDialog bottomSheetDialog = null;
        if (dialog instanceof BottomSheetDialog) {
            bottomSheetDialog = (BottomSheetDialog) dialog;
        }
        if (bottomSheetDialog != null) {
            BottomSheetBehavior behavior = bottomSheetDialog.behavior;
            if (behavior == null) {
                bottomSheetDialog.ensureContainerAndBehavior();
                behavior = bottomSheetDialog.behavior;
            }
            if (behavior != null) {
                // Skipping the collapsed state and setting state 3 opens the sheet fully expanded.
                behavior.skipCollapsed = true;
                behavior.setState(3);
            }
        }
        Dialog dialog2 = this.dialog;
        if (dialog2 != null) {
            Window window = dialog2.getWindow();
            WindowInsetsControllerImpl controller;
            if (window != null) {
                // The dialog window draws edge to edge, and its system bars are hidden but can be
                // brought back by swiping, which suits a full-screen player.
                WindowCompatHelper.setDecorFitsSystemWindows(window, false);
                SoftwareKeyboardController keyboardController = new SoftwareKeyboardController(window.getDecorView());
                int sdkInt = Build.VERSION.SDK_INT;
                // The insets controller class is picked by API level: 30+ uses the platform
                // controller, 26 to 29 a separate variant, and older versions a fallback.
                if (sdkInt >= 30) {
                    controller = new WindowInsetsControllerImpl(window.getInsetsController(), keyboardController);
                    controller.window = window;
                } else if (sdkInt >= 26) {
                    controller = new WindowInsetsControllerImpl26(window, keyboardController);
                } else {
                    controller = new WindowInsetsControllerImpl(window, keyboardController);
                }
                controller.hideSystemBars();
                controller.showBarsBySwipe();
            }
        }
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        runtime.Intrinsics.checkNotNullParameter(dialogInterface, "dialog");
        super.onDismiss(dialogInterface);
        PlayerSupplier listener = this.dismissListener;
        if (listener != null) {
            listener.invoke();
        }
    }
}
