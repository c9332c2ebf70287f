package app.gestures

/**
 * A view's tap state: when the last touch ended, whether a tap may still follow, focus, a long
 * press, and whether the gesture is active (focused, not long-pressed).
 */
class GestureState {
    @JvmField var lastUpMs = 0L
    @JvmField var tapCandidate = false
    @JvmField var focused = false
    @JvmField var longPressed = false
    var active = false
        private set

    /** Starts a new gesture: no tap pending, no long press. */
    fun reset() {
        tapCandidate = false
        longPressed = false
        refresh()
    }

    /** Recomputes whether the gesture is active from focus and the long press. */
    fun refresh() {
        active = focused && !longPressed
    }

    /**
     * Sets active directly and bypasses refresh; the next refresh or reset recomputes it from
     * focus and the long press.
     */
    fun setActive(value: Boolean) {
        active = value
    }
}
