/*
 * Loads skip segments for a VodItem on the IO dispatcher, then stores them on the activity and
 * refreshes its skip segment.
 */
package app.player

import app.drama.SegmentLoadTask
import com.norromex.player.PlayerActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SkipSegmentLoader(
    private val activity: PlayerActivity,
    private val item: VodItem,
    private val durationMs: Long,
) {
    suspend fun load() {
        val baseContext = activity.getApplicationContext()
        // Load the skip segments for this item off the main thread.
        val segments = withContext(Dispatchers.IO) {
            SegmentLoadTask(
                item.contentId,
                item.seriesId,
                item.title,
                durationMs,
                baseContext,
            ).load()
        }
        // If another item became current during the load, the result is dropped, so stale segments
        // are never bound.
        if (activity.content != item) return
        activity.skipSegments = segments
        activity.refreshSkipSegment()
    }
}
