package app.rows;

import M.B0_2;
import M.p_2;

import android.view.View;

import j0.N_2;
import j0.O_2;

import kotlin.jvm.internal.Intrinsics;

/**
 * One class serves several roles; kind selects what b does, and the four-argument constructor
 * always sets kind 2.
 */
public final class InsetPaddingListener implements p_2, m0.i {
    public final int kind;
    public final int offset;

    @Override
    public void b(Object obj) {
        switch (this.kind) {
            case 1:
                ((N_2) obj).r(this.offset);
                return;
            default:
                s0.b_2 listener = (s0.b_2) obj;
                // Any kind other than 1, including 2, takes this branch and casts the argument to
                // s0.b_2.
                int i = this.offset;
                listener.d(i);
                return;
        }
    }

    // Adds the top inset (mask 129) to the view's own top padding.
    @Override
    public final B0_2 k(View view, B0_2 insets) {
        Intrinsics.checkNotNullParameter(view, "view");
        int top = insets.a.f(129).b;
        // Padding is rebuilt from the fixed offset each time, so repeated inset passes do not
        // stack the top inset.
        view.setPadding(view.getPaddingLeft(), this.offset + top, view.getPaddingRight(), view.getPaddingBottom());
        // The insets are returned unchanged, so children still see them.
        return insets;
    }

    public InsetPaddingListener(s0.a_2 source, int offset, O_2 first, O_2 second) {
        this.kind = 2;
        this.offset = offset;
    }

    public InsetPaddingListener(int offset, int kind) {
        this.kind = kind;
        this.offset = offset;
    }
}
