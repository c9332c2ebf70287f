package app.drama

import android.content.Context
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import java.util.concurrent.CancellationException

class SegmentLoadTask(
    private val contentId: String,
    private val seriesId: String?,
    private val title: String,
    private val durationMs: Long,
    private val context: Context
) {
    suspend fun load(): List<SkipSegment> {
        return try {
            // After 15 seconds the timeout cancels the load, and the resulting exception falls
            // into its own catch, giving an empty list.
            withTimeout(15000L) {
                SegmentCacheLoader(contentId, seriesId, title, durationMs, context).load()
            }
        } catch (e: TimeoutCancellationException) {
            emptyList()
        } catch (e: CancellationException) {
            // Other cancellations are rethrown so the caller's cancellation still works; any
            // remaining error yields no segments.
            throw e
        } catch (e: Exception) {
            emptyList()
        }
    }
}
