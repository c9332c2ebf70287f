/*
 * Loads a season's content, hides the progress bar and animates the detail in. On failure it logs,
 * clears the pending content id, restores the list's opacity and shows an error whose retry
 * carries the season.
 */
package app.title

import android.util.Log
import android.view.View
import app.catalog.ContentRepository
import app.catalog.Season
import app.catalog.browse.ActionRunnable
import com.norromex.title.TitleActivity
import java.util.concurrent.CancellationException

class SeasonLoadJob(
    private val season: Season,
    private val act: TitleActivity,
) {
    suspend fun run() {
        try {
            val detail = ContentRepository.fetchContent(season.contentId)
            act.binding.progressBar.visibility = View.GONE
            act.animateContentIn(detail)
        } catch (e: CancellationException) {
            // Rethrown so cancellation is not shown as a load error.
            throw e
        } catch (e: Exception) {
            Log.w("TitleActivity", "Failed to load season ${season.contentId}", e)
            act.pendingContentId = null
            act.binding.itemList.alpha = 1f
            TitleActivity.showError(act, e, ActionRunnable(act, 3, season))
        }
    }
}
