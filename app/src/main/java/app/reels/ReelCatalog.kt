package app.reels

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The reels of the content API, a page at a time (GET /reels), loaded on the IO dispatcher. */
object ReelCatalog {
    /**
     * Every request asks for 30 reels; the page index is passed through unchanged.
     */
    const val PAGE_SIZE = 30

    /** One page; an empty source means every source, a null or empty query no search. */
    @Suppress("UNCHECKED_CAST")
    suspend fun loadPage(page: Int, source: String, query: String?): ReelPage =
        withContext(Dispatchers.IO, ReelPageFetch(source, page, PAGE_SIZE, query, null) as suspend CoroutineScope.() -> ReelPage)
}
