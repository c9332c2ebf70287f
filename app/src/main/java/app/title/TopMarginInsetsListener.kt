package app.title

import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

/**
 * Moves an ImageButton below the top insets; the target must be an ImageButton with margin layout
 * params, or the casts throw.
 */
class TopMarginInsetsListener(
    private val baseMargin: Int,
    private val mask: Int,
    private val target: Any,
) : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // 129 = status bars | display cutout
        val top = insets.getInsets(129).top
        val button = target as ImageButton
        val params = button.layoutParams as ViewGroup.MarginLayoutParams
        // The button keeps its base margin plus the top inset, e.g. 16 + 24 gives 40.
        params.topMargin = baseMargin + top
        // Setting the params again requests a new layout so the margin takes effect.
        button.layoutParams = params
        // The insets are returned unchanged so child views still receive them.
        return insets
    }
}
