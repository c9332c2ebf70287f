package app.player

import app.drama.SegmentLoadTask
import com.norromex.player.PlayerActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ChannelListLoader(
    private val activity: PlayerActivity,
    private val request: VodItem,
    private val timeMillis: Long,
) {
    suspend fun load() {
        // The application context goes to the IO load rather than the activity itself.
        val baseContext = activity.getApplicationContext()
        // Load the skip segments for this item off the main thread.
        val mainSegment = withContext(Dispatchers.IO) {
            SegmentLoadTask(
                request.contentId,
                request.seriesId,
                request.title,
                timeMillis,
                baseContext,
            ).load()
        }
        // The item may have changed while segments loaded. Stale segments are then dropped without
        // touching activity state.
        if (activity.content != request) return
        activity.skipSegments = mainSegment
        activity.refreshSkipSegment()
    }
}
