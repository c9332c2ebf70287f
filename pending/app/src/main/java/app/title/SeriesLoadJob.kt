/*
 * Loads the activity's series content, then shows its title and detail. On any failure but
 * cancellation it logs, shows a reduced title from the cached summary and shows an error with a
 * retry action.
 */
package app.title

import app.catalog.ContentRepository
import app.catalog.TitleCache
import app.catalog.TitleDetail
import android.util.Log
import com.norromex.title.TitleActivity
import java.util.concurrent.CancellationException

class SeriesLoadJob(private val act: TitleActivity) {
    suspend fun run() {
        try {
            val detail = ContentRepository.fetchContent(act.contentId)
            act.showTitle(detail)
            TitleActivity.showDetail(act, detail)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.w("TitleActivity", "Failed to load series ${act.contentId}", e)
            // Fall back to the cached summary so the screen still shows something.
            act.showTitle(TitleCache.getTitleDetail(act.contentId).run {
                // Keeps ids, names, release time, tags and posters from the cache, types it as a
                // series, and leaves the other fields null, empty or false.
                TitleDetail(
                    this.contentId, this.name, this.alias, "series",
                    null, null, null, null,
                    this.releaseTime, null, this.tags,
                    emptyList(), this.poster, this.posters, emptyList(), emptyList(), null, false
                )
            })
            TitleActivity.showError(act, e, RetryAction(act, 1))
        }
    }
}
