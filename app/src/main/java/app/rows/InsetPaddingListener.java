package app.rows;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import kotlin.jvm.internal.Intrinsics;

/**
 * Pads a view's top by a fixed offset plus the status-bar and cutout inset.
 */
public final class InsetPaddingListener implements OnApplyWindowInsetsListener {
    public final int kind;
    public final int offset;

    // Adds the top inset (mask 129) to the view's own top padding.
    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        Intrinsics.checkNotNullParameter(view, "view");
        int top = insets.getInsets(WindowInsetsCompat.Type.statusBars() | WindowInsetsCompat.Type.displayCutout()).top;
        // Padding is rebuilt from the fixed offset each time, so repeated inset passes do not
        // stack the top inset.
        view.setPadding(view.getPaddingLeft(), this.offset + top, view.getPaddingRight(), view.getPaddingBottom());
        // The insets are returned unchanged, so children still see them.
        return insets;
    }

    public InsetPaddingListener(int offset, int kind) {
        this.kind = kind;
        this.offset = offset;
    }
}
