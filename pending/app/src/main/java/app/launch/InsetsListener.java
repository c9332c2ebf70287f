package app.launch;

import M.B0_2;
import M.z0_2;
import M.p_2;

import E.c_2;

import android.view.View;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.norromex.shell.MainActivity;

import k3.h_2;

/**
 * Applies window insets to the navigation bar, a hideable view and the content, and hides both
 * bars while the keyboard is up.
 */
public final class InsetsListener implements p_2 {
    public final View contentView;
    public final View hideableView;
    public final BottomNavigationView navigationView;

    public InsetsListener(BottomNavigationView bottomNavigationView, View hideableView, View contentView) {
        this.navigationView = bottomNavigationView;
        this.hideableView = hideableView;
        this.contentView = contentView;
    }

    @Override
    public final B0_2 k(View view, B0_2 windowInsets) {
        int i = MainActivity.DEFAULT_INDEX;
        h_2.e(view, "view");
        z0_2 impl = windowInsets.a;
        // Type mask 129 combines status and navigation bar insets; the top goes to the root and
        // the sides to the content.
        c_2 insets = impl.f(129);
        h_2.d(insets, "getInsets(...)");
        boolean imeVisible = impl.o(8);

        this.navigationView.setVisibility(imeVisible ? 8 : 0);
        View hideable = this.hideableView;
        h_2.b(hideable);
        hideable.setVisibility(imeVisible ? 8 : 0);
        // With the keyboard up the root is padded by the keyboard height; otherwise the bottom
        // padding is cleared, since the navigation view handles it.
        int bottomPadding = imeVisible ? impl.f(8).d : 0;

        view.setPadding(view.getPaddingLeft(), insets.b, view.getPaddingRight(), bottomPadding);
        View content = this.contentView;
        h_2.b(content);
        content.setPadding(insets.a, content.getPaddingTop(), insets.c, content.getPaddingBottom());
        // The insets are returned unconsumed, so child views still receive them.
        return windowInsets;
    }
}
