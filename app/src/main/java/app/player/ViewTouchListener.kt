package app.player

import android.os.SystemClock
import android.view.GestureDetector
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import com.norromex.R
import com.norromex.title.TitleActivity

/**
 * Touch listener shared by several views; [mode] selects the behaviour and [target] is the object it acts on.
 */
class ViewTouchListener(private val target: Any, private val mode: Int) : View.OnTouchListener {

    /**
     * Mode 0 and mode 1 consume the event; modes 2 and others return false so the view still
     * handles it.
     */
    override fun onTouch(v: View, e: MotionEvent): Boolean = when (mode) {
        1 -> {
            // Calls performClick on UP so the click and accessibility events still fire when
            // touches are routed to the detector.
            if (e.actionMasked == MotionEvent.ACTION_UP) v.performClick()
            (target as GestureDetector).onTouchEvent(e)
            true
        }

        2 -> {
            val a = target as TitleActivity
            if (e.actionMasked == MotionEvent.ACTION_MOVE) a.scrollSuppressed = true
            false
        }

        else -> false
    }
}
