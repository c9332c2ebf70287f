package app.rows;

import android.view.View;
import android.view.ViewTreeObserver;

import com.norromex.ui.GlassView;

public final class GlassRedrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final GlassView glass;

    public GlassRedrawListener(GlassView glass) {
        this.glass = glass;
    }

    // Redraws the glass view before each frame while it is shown.
    @Override
    public final boolean onPreDraw() {
        View view = this.glass;
        if (view.isShown()) {
            view.invalidate();
        }
        // Returning true lets the frame draw; false would cancel it.
        return true;
    }
}
