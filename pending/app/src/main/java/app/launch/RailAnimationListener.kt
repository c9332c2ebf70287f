package app.launch

import android.animation.ValueAnimator
import android.graphics.Rect
import android.widget.FrameLayout
import com.norromex.shell.TvRailView
import u1.f_2
import w2.h_2
import w2.l_2

// `mode` selects which target this listener animates.
class RailAnimationListener(private val target: Any, private val mode: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(anim: ValueAnimator) {
        when (mode) {
            0 -> {
                // Mode 0 widens the rail's visible region to the animated Int, keeping the frame's
                // full height.
                val rail = target as TvRailView
                val v = anim.animatedValue as Int
                rail.offset = v
                with(rail) {
                    val h = this.binding.frame.height
                    // bounds is reused on every frame so no Rect is allocated per update.
                    bounds.set(0, 0, v, h)
                    this.binding.frame.setClipBounds(bounds)
                }
            }
            1 -> {
                // Mode 1 expects Float values; any mode other than 0 or 1 fades h_2's view by
                // alpha.
                val view = target as f_2
                view.M = anim.animatedValue as Float
                view.invalidate(view.h)
            }
            else -> {
                val delegate: l_2 = target as h_2
                val alpha = anim.animatedValue as Float
                delegate.d.setAlpha(alpha)
            }
        }
    }
}
