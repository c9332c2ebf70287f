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
        val a = activity
        val detail = try {
            withContext(Dispatchers.IO, ReelDetailFetch(a.reelInfo.id, null) as suspend CoroutineScope.() -> ReelDetail)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            null
        }
        a.uiHandler.post(ReelFeedRunnable(a, 1))
        if (detail == null || detail.chapters.isEmpty()) {
            ReelFeedActivity.showError(a)
            return
        }
        a.chapters = detail.chapters
        a.reelInfo = Reel.copy(a.reelInfo, null, null, detail.chapters.size, 6)
        a.chapterAdapter?.let {
            it.items = detail.chapters
            it.notifyDataSetChanged()
        }
        val index = detail.chapters.indexOfFirst { it.number == a.startChapter }.takeIf { it >= 0 }
            ?: (a.startChapter - 1).coerceIn(0, detail.chapters.size - 1)
        a.currentPage = index
        a.binding.pager.setCurrentItem(index, false)
        a.settlePage(index)
    }
}
