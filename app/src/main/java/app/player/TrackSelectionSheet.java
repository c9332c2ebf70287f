/*
 * A bottom-sheet dialog fragment that lists tracks as rows and reports its dismissal. The caller
 * sets tracks and dismissListener before the view exists. onCreateView then binds the rows once
 * into trackContainer, onStart opens the sheet fully expanded with hidden system bars, and
 * onDismiss invokes the listener. An instance recreated from saved state closes itself in
 * onCreate.
 */
package app.player;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.norromex.player.R;

import androidx.viewbinding.ViewBindings;

import java.util.List;

public final class TrackSelectionSheet extends BottomSheetDialogFragment {
    public kotlin.jvm.functions.Function0 dismissListener;
    /**
     * Read as a List; defaults to empty, so a sheet shown without it binds no rows, and later
     * changes do not reach an open sheet.
     */
    public Object tracks = kotlin.collections.CollectionsKt.emptyList();
    /**
     * Set only while the view exists and cleared in onDestroyView, so no destroyed view is kept.
     */
    public LinearLayout trackContainer;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A non-null bundle means the fragment was recreated; its tracks and listener are plain
        // fields that start empty and null, so it dismisses rather than showing.
        if (bundle != null) {
            Dialog dialog = getDialog();
            if (!(dialog instanceof BottomSheetDialog)) {
                dialog = null;
            }
            if (dialog != null) {
                BottomSheetBehavior bottomSheetBehavior = ((BottomSheetDialog) dialog).getBehavior();
                boolean hideable = bottomSheetBehavior.isHideable();
            }
            dismissAllowingStateLoss();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        View sheetView = layoutInflater.inflate(R.layout.layout_track_selection_sheet, viewGroup, false);
        // A layout without trackContainer fails at once with a NullPointerException naming the
        // resource.
        LinearLayout rowContainer = (LinearLayout) ViewBindings.findChildViewById(sheetView, R.id.trackContainer);
        if (rowContainer == null) {
            String resourceName = sheetView.getResources().getResourceName(R.id.trackContainer);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        LinearLayout root = (LinearLayout) sheetView;
        this.trackContainer = rowContainer;
        app.util.JsonViewHelpers.bindTrackRows(rowContainer, (List) this.tracks, false);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
        return root;
    }

    @Override
    public final void onDestroyView() {
        this.trackContainer = null;
        super.onDestroyView();
    }

    @Override
    public final void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        BottomSheetDialog bottomSheetDialog = null;
        if (dialog instanceof BottomSheetDialog) {
            bottomSheetDialog = (BottomSheetDialog) dialog;
        }
        if (bottomSheetDialog != null) {
            BottomSheetBehavior behavior = bottomSheetDialog.getBehavior();
            if (behavior != null) {
                // Skipping the collapsed state makes the sheet open fully expanded rather than at
                // a peek height.
                behavior.setSkipCollapsed(true);
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        }
        Dialog shownDialog = getDialog();
        if (shownDialog != null) {
            Window window = shownDialog.getWindow();
            if (window != null) {
                // The dialog window draws edge to edge with system bars hidden; a swipe shows them
                // briefly.
                WindowCompat.setDecorFitsSystemWindows(window, false);
                WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(window, window.getDecorView());
                controller.hide(WindowInsetsCompat.Type.systemBars());
                controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            }
        }
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dialogInterface, "dialog");
        // The listener runs after the base dismissal handling and only if one was set.
        super.onDismiss(dialogInterface);
        kotlin.jvm.functions.Function0 listener = this.dismissListener;
        if (listener != null) {
            listener.invoke();
        }
    }
}
