package app.view

import android.view.View
import android.view.ViewGroup

/**
 * Walks a [view] and the views reached through it as a [Sequence].
 *
 * @property view The root [View] of the walk.
 */
private class ViewChildrenWalker(private val view: View) {

    /** [view] itself, then, for a [ViewGroup], the views its [ViewTreeIterator] walks. */
    val children: Sequence<View> = sequence {
        yield(view)
        // Only a ViewGroup has children to walk, so any other view yields just itself.
        if (view is ViewGroup) yieldAll(ViewTreeIterator(ChildViewIterator(view)))
    }
}
