/*
 * Key listener on the TV rail: on key-down of Back or D-pad right, it calls the rail's onDismiss
 * callback, if one is set, and reports the key as consumed.
 */
package app.launch;

import android.view.KeyEvent;
import android.view.View;

import com.norromex.shell.TvRailView;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class TvRailKeyListener implements View.OnKeyListener {
    public final TvRailView rail;

    public TvRailKeyListener(TvRailView tvRailView) {
        this.rail = tvRailView;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        Intrinsics.checkNotNull(keyEvent);
        TvRailView tvRailView = this.rail;

        boolean handled = false;
        // Only key-down events are taken, so key-up events go on to other handlers.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)) {
            Function0<kotlin.Unit> onDismiss = tvRailView.onDismiss;
            if (onDismiss != null) {
                onDismiss.invoke();
            }

            // The key counts as handled even when onDismiss is null, so it still does not reach
            // other listeners.
            handled = true;
        }
        return handled;
    }
}
