// Library code (merged by R8) that was cut out of RailAnimationListener.kt when it came into the build;
// the real library supplies it. Kept here, not compiled.
import u1.f_2
import w2.h_2
import w2.l_2

            1 -> {
                // Mode 1 expects Float values; any mode other than 0 or 1 fades h_2's view by
                // alpha.
                val view = target as f_2
                // The value is stored before invalidating, so the redraw that follows uses the new
                // value.
                view.M = anim.animatedValue as Float
                view.invalidate(view.h)
            }
            else -> {
                val delegate: l_2 = target as h_2
                val alpha = anim.animatedValue as Float
                delegate.d.setAlpha(alpha)
            }
