/*
 * Focus listener that forwards each focus change to AppHelpers.zoomOnFocus with the view, the
 * focus state, true and a factor of 1.2f, for every value of variant.
 */
package app.reels;

import android.view.View;

public final class FocusScaleListener implements View.OnFocusChangeListener {
    /**
     * Selects the switch branch in onFocusChange.
     */
    public final int variant;

    public FocusScaleListener(int variant) {
        this.variant = variant;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (variant) {
            case 0:
                app.util.AppHelpers.zoomOnFocus(view, hasFocus, true, 1.2f);
                break;
            default:
                app.util.AppHelpers.zoomOnFocus(view, hasFocus, true, 1.2f);
                break;
        }
    }
}
