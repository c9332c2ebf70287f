/*
 * Runs one of two actions on a TrackSheetView, chosen by the code passed at construction. Action 0
 * hides the sheet and calls onClosed; any other value slides the panel in and calls onShown.
 */
package app.player;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.norromex.player.TrackSheetView;

public final class SheetAnimator implements Runnable {
    public final int action;
    public final TrackSheetView sheet;

    public SheetAnimator(TrackSheetView sheet, int action) {
        this.action = action;
        this.sheet = sheet;
    }

    @Override
    public final void run() {
        TrackSheetView sheetView = this.sheet;
        switch (this.action) {
            case 0: {
                // The showing flag is cleared before onClosed runs so the callback sees the sheet
                // as hidden.
                sheetView.setVisibility(View.GONE);
                sheetView.isOpen = false;
                kotlin.jvm.functions.Function0 callback = sheetView.onClosed;
                if (callback != null) callback.invoke();
                break;
            }
            default: {
                com.norromex.player.TrackSheetBinding binding = sheetView.binding;
                View sheetPanel = binding.sheet;
                // The panel starts one panel-height lower and animates to 0 over 260 ms; the
                // height is read now, so an unmeasured panel has height 0 and appears without
                // sliding. onShown runs as the animation starts, not when it ends.
                sheetPanel.setTranslationY(sheetPanel.getHeight());
                binding.sheet.animate().translationY(0.0f).setDuration(260).setInterpolator(new DecelerateInterpolator()).start();
                sheetView.onShown();
                break;
            }
        }
    }
}
