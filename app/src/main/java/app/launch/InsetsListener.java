/*
 * Lays out the shell around window insets. While the on-screen keyboard is visible, it hides the
 * bottom navigation and the hideable view and pads the root's bottom by the keyboard height. When
 * the keyboard is hidden, both views show and the bottom padding is zero. Status bar and cutout
 * insets set the root's top padding and the content view's side padding. The insets object is
 * returned unchanged.
 */
package app.launch;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import android.view.View;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import kotlin.jvm.internal.Intrinsics;

public final class InsetsListener implements OnApplyWindowInsetsListener {
    public final View contentView;
    public final View hideableView;
    public final BottomNavigationView navigationView;

    public InsetsListener(BottomNavigationView bottomNavigationView, View hideableView, View contentView) {
        this.navigationView = bottomNavigationView;
        this.hideableView = hideableView;
        this.contentView = contentView;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets) {
        Intrinsics.checkNotNullParameter(view, "view");
        WindowInsetsCompat incoming = windowInsets;
        // The top of the status bars and display cutout goes to the root and the sides to the
        // content.
        Insets insets = incoming.getInsets(WindowInsetsCompat.Type.statusBars() | WindowInsetsCompat.Type.displayCutout());
        Intrinsics.checkNotNullExpressionValue(insets, "getInsets(...)");
        boolean imeVisible = incoming.isVisible(WindowInsetsCompat.Type.ime());

        // The navigation and hideable view are hidden only while typing, so the keyboard does not
        // sit over them.
        this.navigationView.setVisibility(imeVisible ? View.GONE : View.VISIBLE);
        View hideable = this.hideableView;
        Intrinsics.checkNotNull(hideable);
        hideable.setVisibility(imeVisible ? View.GONE : View.VISIBLE);
        // For example, a 300 px keyboard gives 300 px of bottom padding; once it closes the
        // padding drops to 0, overwriting any earlier value.
        int bottomPadding = imeVisible ? incoming.getInsets(WindowInsetsCompat.Type.ime()).bottom : 0;

        // The root's left and right padding are kept as they were.
        view.setPadding(view.getPaddingLeft(), insets.top, view.getPaddingRight(), bottomPadding);
        View content = this.contentView;
        Intrinsics.checkNotNull(content);
        // The content view keeps its own top and bottom padding.
        content.setPadding(insets.left, content.getPaddingTop(), insets.right, content.getPaddingBottom());
        return windowInsets;
    }
}
