package app.reels

import com.norromex.reels.ReelFeedActivity
import kotlin.coroutines.Continuation
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The load of ReelFeedActivity (its loadReel): the reel's chapters (GET /reels/{id}) into the pager,
 * opened on the asked chapter; the error slate when the load fails or the reel has no chapter.
 */
internal class ReelDramaLoader(private val activity: ReelFeedActivity, completion: Continuation<Unit>?) :
    suspend (CoroutineScope) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        val feed = activity
        val detail = try {
            // Fetch and parsing run on the IO dispatcher; the rest resumes in the caller's
            // context.
            withContext(Dispatchers.IO, ReelDetailFetch(feed.reelInfo.id, null) as suspend CoroutineScope.() -> ReelDetail)
        } catch (e: CancellationException) {
            // Cancellation is rethrown so a cancelled load ends here instead of showing the error
            // slate.
            throw e
        } catch (e: Exception) {
            null
        }
        feed.uiHandler.post(ReelFeedRunnable(feed, 1))
        if (detail == null || detail.chapters.isEmpty()) {
            ReelFeedActivity.showError(feed)
            return
        }
        feed.chapters = detail.chapters
        feed.reelInfo = Reel.copy(feed.reelInfo, null, null, detail.chapters.size, 6)
        feed.chapterAdapter?.let {
            it.items = detail.chapters
            it.notifyDataSetChanged()
        }
        // Without a matching number, startChapter - 1 is clamped: 0 gives page 0, and 40 with 12
        // chapters gives 11.
        val index = detail.chapters.indexOfFirst { it.number == feed.startChapter }.takeIf { it >= 0 }
            ?: (feed.startChapter - 1).coerceIn(0, detail.chapters.size - 1)
        feed.currentPage = index
        feed.binding.pager.setCurrentItem(index, false)
        feed.settlePage(index)
    }
}
