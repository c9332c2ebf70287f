/*
 * On each frame in mode 0, the animated Int becomes the rail's offset and the frame is clipped to
 * that width. Other modes do nothing. Mode 0 needs a TvRailView target and Int values.
 */
package app.launch

import android.animation.ValueAnimator
import com.norromex.shell.TvRailView

// `mode` selects which target this listener animates.
class RailAnimationListener(private val target: Any, private val mode: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (mode) {
            0 -> {
                val rail = target as TvRailView
                val offset = animation.animatedValue as Int
                rail.offset = offset
                with(rail) {
                    val height = this.binding.frame.height
                    // Clips from the left edge to the offset at full frame height; offset 120 with
                    // height 400 gives 0,0,120,400, so only the first 120 pixels show.
                    bounds.set(0, 0, offset, height)
                    this.binding.frame.setClipBounds(bounds)
                }
            }
        }
    }
}
