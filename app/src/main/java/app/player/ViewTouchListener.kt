/*
 * Dispatches touch events by the integer mode. Mode 0 handles taps on the player surface, mode 1
 * forwards events to a gesture detector, mode 2 flags a title screen as scrolled, and any other
 * mode updates tap timing on a shared gesture state. Modes 0 and 1 consume the event, except mode
 * 0 on live content. Modes 2 and above return false so the view's own handling still runs. In mode
 * 0, a tap that stays within the touch slop either toggles the overlay or, when isVod() holds,
 * feeds a double-tap seek sequence whose counters live on the activity.
 */
package app.player

import android.os.SystemClock
import android.view.GestureDetector
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import app.gestures.GestureState
import com.norromex.R
import com.norromex.player.PlayerActivity
import com.norromex.title.TitleActivity

/**
 * Touch listener shared by several views; [mode] selects the behaviour and [target] is the object it acts on.
 */
class ViewTouchListener(private val target: Any, private val mode: Int) : View.OnTouchListener {

    override fun onTouch(v: View, event: MotionEvent): Boolean = when (mode) {
        0 -> (target as PlayerActivity).run {
            // Live content gets no tap handling here, and the event is left unconsumed.
            if (isLive()) return@run false
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    // The down position is the reference for the slop test on ACTION_UP; other
                    // actions such as MOVE are ignored but still consumed.
                    downX = event.x
                    downY = event.y
                }

                MotionEvent.ACTION_UP -> {
                    val tapSlop = ViewConfiguration.get(this).scaledTouchSlop
                    // A tap counts only if neither axis moved more than the system touch slop, so
                    // drags and swipes never seek or toggle.
                    val moved = Math.abs(event.x - downX) > tapSlop || Math.abs(event.y - downY) > tapSlop
                    if (!moved) {
                        if (isVod()) {
                            // Double-tap: left/right half of the screen seeks ±10s, with an overlay flash.
                            val direction = if (event.x < binding.dimView.width / 2f) -1 else 1
                            val nowTap = SystemClock.uptimeMillis()
                            // Example: taps at 1000 ms and 1200 ms on the same half give an
                            // interval of 200, which is within the 280 ms window, so the second
                            // tap seeks.
                            val interval = nowTap - lastTapMs
                            lastTapMs = nowTap
                            // A nonzero seekTapCount marks a sequence that has already seeked, so
                            // later taps continue it even after more than 280 ms.
                            val inDoubleTap = seekTapCount > 0
                            val isSecond = interval <= 280 && lastTapDirection == direction
                            lastTapDirection = direction
                            if (inDoubleTap || isSecond) {
                                // Part of a 2+ tap sequence: cancel the scheduled toggle, never show the menu.
                                handler.removeCallbacks(deferredToggle)
                                // The first tap only schedules the toggle; the second tap seeks
                                // with a count of 1. Example: four quick taps on the right show
                                // 10, 20 and 30 on taps two to four. Switching halves mid-sequence
                                // restarts the count at 1.
                                val tapCount = if (inDoubleTap && seekDirection == direction) seekTapCount + 1 else 1
                                seekTapCount = tapCount
                                seekDirection = direction
                                seekRelative(direction * 10_000L)
                                // Flash the accumulated seek amount on that half.
                                val shown = tapCount * 10
                                binding.overlayContainer.apply {
                                    val overlayParams = layoutParams as FrameLayout.LayoutParams
                                    // The flash covers 42% of the root width and is anchored to
                                    // the side that was tapped.
                                    overlayParams.width = (binding.rootLayout.width * 0.42f).toInt()
                                    overlayParams.gravity = if (direction < 0) Gravity.START else Gravity.END
                                    layoutParams = overlayParams
                                    background = this@run.getDrawable(if (direction < 0) R.drawable.shape_skip_left else R.drawable.shape_skip_right)
                                    binding.posterImage.setImageResource(if (direction < 0) R.drawable.ic_replay_10 else R.drawable.ic_forward_10)
                                    binding.chapterText.text = getString(if (direction < 0) R.string.fmt_skip_seconds_back else R.string.fmt_skip_seconds_forward, shown)
                                    visibility = View.VISIBLE
                                }
                                handler.removeCallbacks(hideSeekOverlay)
                                // Each seeking tap restarts the 700 ms hide timer, so the flash
                                // stays visible while the taps continue.
                                handler.postDelayed(hideSeekOverlay, 700)
                            } else {
                                // First tap: defer the menu toggle a tap-window so a double-tap can preempt it.
                                handler.removeCallbacks(deferredToggle)
                                // This uses the same 280 ms as the double-tap window, so a second
                                // tap inside it removes the toggle before it runs.
                                handler.postDelayed(deferredToggle, 280)
                            }
                        } else {
                            toggleOverlay()
                        }
                    }
                }
            }
            true
        }

        1 -> {
            // performClick on release keeps the view's normal click handling while the detector
            // interprets the gesture; the event is always consumed.
            if (event.actionMasked == MotionEvent.ACTION_UP) v.performClick()
            (target as GestureDetector).onTouchEvent(event)
            true
        }

        2 -> {
            val titleActivity = target as TitleActivity
            // Any move sets the flag. This listener never clears it, and it returns false so the
            // view can still scroll.
            if (event.actionMasked == MotionEvent.ACTION_MOVE) titleActivity.scrollSuppressed = true
            false
        }

        else -> {
            val state = target as GestureState
            if (event.action == MotionEvent.ACTION_UP) {
                // The gap uses wall-clock time, so it can be negative if the clock changes; the
                // negative case is tested explicitly.
                val now = System.currentTimeMillis()
                val sinceLastTap = now - state.lastUpMs
                if (sinceLastTap < 0 || sinceLastTap > 300) state.tapCandidate = false
                state.reset()
                state.tapCandidate = true
                // lastUpMs records this release so that the next ACTION_UP can measure its gap
                // from it.
                state.lastUpMs = System.currentTimeMillis()
            }
            false
        }
    }
}
