/*
 * Exercises ReelCatalog paging and search, the page and detail fetch tasks, variant ordering with
 * ItemComparator, and ReelProgressStore persistence against a StubServer started before each test.
 * The run helper casts a task object to a suspend block and runs it on Dispatchers.IO inside
 * runBlocking.
 */
package app.reels

import org.robolectric.RuntimeEnvironment
import android.content.Context
import app.settings.SettingsStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.StubServer

@RunWith(RobolectricTestRunner::class)
class ReelsDataTest {
    private lateinit var stub: StubServer
    private val context: Context = RuntimeEnvironment.getApplication()

    @Before fun start() {
        stub = StubServer.start(0)
        SettingsStore(context).setApiBaseUrl(stub.baseUrl)
    }

    @After fun stop() = stub.close()

    @Suppress("UNCHECKED_CAST")
    private fun <T> run(block: Any): T = runBlocking { withContext(Dispatchers.IO, block as suspend CoroutineScope.() -> T) }

    @Test fun pagesBySourceAndSearch() = runBlocking {
        // Page 1 with an empty source and no query covers every source, as the total of 33 shows.
        val all = ReelCatalog.loadPage(1, "", null)
        assertEquals(33, all.total)
        assertEquals("gs-101", all.reels[0].id)
        assertEquals(listOf("goodshort", "reelshort", "dramabox", "shortmax"), all.sources.map { it.id })
        // The second source lists 3 titles, matching the three reels its filter returns below.
        assertEquals(3, all.sources[1].titleCount)
        assertEquals(listOf("rs-201", "rs-202", "rs-203"), ReelCatalog.loadPage(1, "reelshort", null).reels.map { it.id })
        // The query AMOR in capitals still finds two reels, from two different sources.
        assertEquals(listOf("gs-102", "sm-402"), ReelCatalog.loadPage(1, "", "AMOR").reels.map { it.id })
    }

    @Test fun lastPage() {
        // Page 9 is expected to be the last page, holding only the final reel.
        val page = run<ReelPage>(ReelPageFetch("", 9, 4, null, null))
        assertEquals(33, page.total)
        assertEquals(9, page.page)
        assertEquals(listOf("db-326"), page.reels.map { it.id })
    }

    @Test fun noMatchAndUnknownSource() = runBlocking {
        val none = ReelCatalog.loadPage(1, "", "zzz")
        assertEquals(0, none.total)
        assertTrue(none.reels.isEmpty())
        // An unknown source gives no reels but still lists all four sources.
        val unknown = ReelCatalog.loadPage(1, "nosuch", null)
        assertTrue(unknown.reels.isEmpty())
        assertEquals(4, unknown.sources.size)
    }

    @Test fun chaptersWithVariantsByQuality() {
        val detail = run<ReelDetail>(ReelDetailFetch("gs-101", null))
        assertEquals(listOf(1, 2, 3, 4, 5), detail.chapters.map { it.number })
        assertEquals(94, detail.chapters[0].durationSeconds)
        // preferredUrl picks the 720p H264 variant, the one the sorted order below puts first.
        assertTrue(detail.chapters[2].preferredUrl()!!.endsWith("/gs-101/3/720p-H264.m3u8"))
        // ItemComparator(6) is expected to order 720p first, then 540p, then 1080p, with H264
        // before H265 within each quality.
        val order = detail.chapters[0].variants.sortedWith(app.sort.ItemComparator(6)).map { "${it.quality} ${it.encode}" }
        assertEquals(listOf("720p H264", "720p H265", "540p H264", "1080p H264", "1080p H265"), order)
    }

    @Test fun progressSavedAndReadBackNewestFirst() {
        // 21 entries with r21 first and the largest timestamp, so the list is already newest
        // first.
        val saved = (21 downTo 1).map { ReelProgress(Reel("r$it", "Reel $it", null, "goodshort", 5), 2, it * 1000L, it.toLong()) }
        run<Unit>(SaveProgressContinuation(saved, null))
        // Dropping the cache makes loadProgress read back what was saved.
        ReelProgressStore.cache = null
        val loaded = ReelProgressStore.INSTANCE.loadProgress()
        // Only the 20 newest survive, r21 down to r2; getProgress then returns the same list.
        assertEquals(saved.take(20), loaded)
        assertEquals(loaded, ReelProgressStore.INSTANCE.getProgress())
    }
}
