package app.title

import M.B0_2
import M.p_2
import N.s_2
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import com.google.android.material.sidesheet.SideSheetBehavior
import j0.B_2
import j0.N_2
import m0.i
import r0.X_2

class ViewActionListener(
    private val value: Int,
    private val mask: Int,
    private val target: Any,
) : p_2, i<N_2>, s_2 {
    override fun b(o: N_2) {
        when (mask) {
            // Mask 1 passes X_2's field a; every other mask passes target itself as B_2.
            1 -> o.D((target as X_2).a, value)
            else -> o.B(target as B_2, value)
        }
    }

    override fun c(view: View): Boolean {
        (target as SideSheetBehavior<*>).v(value); return true
    }

    override fun k(view: View, insets: B0_2): B0_2 {
        // 129 = status bars | display cutout
        val top = insets.a.f(129).b
        val button = target as ImageButton
        val params = button.layoutParams as ViewGroup.MarginLayoutParams
        // The button keeps its base margin value plus the top inset, e.g. 16 + 24 gives 32.
        params.topMargin = value + top
        button.layoutParams = params
        // The insets are returned unchanged so child views still receive them.
        return insets
    }
}
