package app.launch;

import com.norromex.shell.RailViewBinding;

import android.graphics.Rect;
import android.view.View;

import com.norromex.shell.TvRailView;

/**
 * Handles layout changes for one of four targets, chosen by kind; the target must be of the type
 * its kind casts to.
 */
public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final Object target;
    public final int kind;

    public LayoutChangeListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        Object targetObject = this.target;
        switch (this.kind) {
            case 0: {
                TvRailView rail = (TvRailView) targetObject;
                int offset = rail.offset;
                RailViewBinding binding = rail.binding;
                int height = binding.clipPanel.getHeight();
                Rect clipBounds = rail.bounds;
                // Clips the rail to its current offset width, e.g. offset 120 and height 900 keep
                // only the left 120 by 900 pixels visible.
                clipBounds.set(0, 0, offset, height);
                binding.clipPanel.setClipBounds(clipBounds);
                return;
            }
        }
    }
}
