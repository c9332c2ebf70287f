/*
 * Robolectric tests that call the catalogue code directly against a StubServer started fresh for
 * each test, checking parsing, filtering, paging, caching and error handling. setUp points the API
 * base URL at the new server and clears every repository cache and the title cache, so cached
 * entries from one test never answer another. Several tests close the server partway through to
 * prove a second call is served from cache, since a real fetch would then fail.
 */
package app.catalog

import android.content.Context
import app.net.HttpClients
import app.net.HttpException
import app.settings.SettingsStore
import java.time.Duration
import kotlinx.coroutines.runBlocking
import okhttp3.Request
import org.json.JSONException
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowSystemClock
import stubs.StubServer

/** The catalogue jobs against the stand-in content API. */
@RunWith(RobolectricTestRunner::class)
class CatalogJobsTest {
    /**
     * lateinit because setUp starts a new server for every test and tearDown closes it.
     */
    private lateinit var stub: StubServer
    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        stub = StubServer.start(0)
        SettingsStore(context).setApiBaseUrl(stub.baseUrl)
        ContentRepository.columnTreeCache.evictAll()
        ContentRepository.columnContentsCache.evictAll()
        ContentRepository.contentCache.evictAll()
        ContentRepository.cachedHomeRails = null
        ContentRepository.cachedRootColumns = null
        TitleCache.cache.evictAll()
    }

    @After
    fun tearDown() = stub.close()

    @Test
    fun rootColumnsAreCachedForThirtyMinutes() {
        val columns = CatalogProtocol.fetchRoot()
        assertEquals(listOf("masnew_movies", "masnew_series", "masnew_search", "masnew_kids", "masnew_free", "masnew_live", "masnew_adult"), columns.map { it.code })
        // With the server closed, the same list instance must come back, so it can only be the
        // cached one.
        stub.close()
        assertSame(columns, CatalogProtocol.fetchRoot())
        // Moving Robolectric's system clock past thirty minutes expires the entry, so the next
        // fetch goes to the closed server and throws IOException.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(31))
        try {
            CatalogProtocol.fetchRoot()
            fail("an expired entry must be fetched again")
        } catch (expected: java.io.IOException) {
        }
    }

    @Test
    fun adultColumnsAreFilteredUnlessAllowed() {
        val columns = CatalogProtocol.fetchRoot()
        // The free and live columns are dropped either way; the flag decides only whether Adult
        // stays.
        assertEquals(listOf("Movies", "TV Series", "Busca popular", "Kids"), ColumnFilters.filterColumns(columns, false).map { (it as Column).name })
        assertEquals(listOf("Movies", "TV Series", "Busca popular", "Kids", "Adult"), ColumnFilters.filterColumns(columns, true).map { (it as Column).name })
    }

    @Test
    fun columnTreeAndExploreSections() = runBlocking {
        val tree = ContentRepository.fetchColumn(1)
        assertEquals("Movies", tree.name)
        assertEquals(listOf(11, 12, 13), tree.subColumns.map { it.id })
        assertEquals(listOf("Drama", "All"), ContentRepository.fetchColumnFor(ContentKind.SERIES).map { it.name })
    }

    @Test
    fun columnPagesUpToTheLastAndPastIt() = runBlocking {
        // Page 1 of size 2 gives m1 and m2 with total 5; page 3 holds just m5, and page 4 is empty
        // yet still reports total 5.
        val first = ContentRepository.fetchColumnPage(13, 1, 2)
        assertEquals(5, first.total)
        assertEquals(listOf("m1", "m2"), first.items.map { it.contentId })
        // Paging also fills TitleCache, so m2's name is readable without another fetch.
        assertEquals("Marea alta", TitleCache.getMediaItem("m2")!!.name)
        assertEquals(listOf("m5"), ContentRepository.fetchColumnPage(13, 3, 2).items.map { it.contentId })
        val past = ContentRepository.fetchColumnPage(13, 4, 2)
        assertTrue(past.items.isEmpty())
        assertEquals(5, past.total)
        // the popular list of the search screen: first sub-column of "masnew_search"
        assertEquals(listOf("s1", "m4", "m3"), ContentRepository.loadSearchResults().take(3).map { it.contentId })
    }

    @Test
    fun seriesDetailWithSeasonsAndEpisodesIsKept() = runBlocking {
        val detail = ContentRepository.getContent("s1.2")
        assertEquals(listOf("s1", "s1.2"), detail.seasons.map { it.contentId })
        assertEquals(listOf("Regreso", "Final"), detail.episodes.map { it.name })
        assertEquals(2, detail.episodeCount)
        assertEquals("series", detail.kind)
        // After the server closes, both the cached lookup and fetchContent must return the same
        // object, proving getContent stored it.
        stub.close()
        assertSame(detail, ContentRepository.getCachedContent("s1.2"))
        assertSame(detail, ContentRepository.fetchContent("s1.2"))
    }

    @Test
    fun titleWithoutSeasons() = runBlocking {
        val detail = ContentRepository.fetchContent("s3")
        assertTrue(detail.seasons.isEmpty())
        assertTrue(detail.episodes.isEmpty())
        // A title without seasons has a null episodeCount rather than zero.
        assertNull(detail.episodeCount)
        assertEquals("1:35:20", ContentRepository.fetchContent("m1").duration)
    }

    @Test
    fun searchWithAndWithoutMatches() {
        val found = searchPage("river", 1, 30)
        assertEquals(1, found.total)
        assertEquals("La casa del río", found.items.single().name)
        // Search results are put into TitleCache too.
        assertTrue(TitleCache.getMediaItem("s1") != null)
        val none = searchPage("zzz", 1, 30)
        assertEquals(0, none.total)
        assertTrue(none.items.isEmpty())
    }

    @Test
    fun homeRailsAreGroupedTitledAndDeduplicated() {
        val rails = ContentRepository.homeColumns()
        assertEquals(listOf("masnew_featured", "masnew_movies", "masnew_series"), rails.map { it.id })
        assertEquals(listOf("Recomendación", "Películas", "Series"), rails.map { it.title })
        assertEquals(listOf("m2", "m5", "m4"), rails[1].items.map { it.contentId })
        assertEquals(listOf("s2", "s3"), rails[2].items.map { it.contentId })
        assertEquals("2022  ·  Drama  ·  Misterio", CatalogText.buildItemSubtitle(rails[0].items[0], null))
        // the poster of a tile, through the image proxy setting
        val poster = PosterUtils.buildPosterUrl(rails[0].items[0].poster.url, 120, 2f)
        // The poster URL built by PosterUtils must answer with an image/png Content-Type through
        // the shared HttpClients client.
        HttpClients.client.value.newCall(Request.Builder().url(poster).build()).execute().use { assertEquals("image/png", it.header("Content-Type")) }
    }

    @Test
    fun brokenReplyAndErrorStatus() {
        try {
            runBlocking { ContentRepository.fetchContent("nope") }
            fail()
        } catch (e: HttpException) {
            // A missing title surfaces as HttpException carrying the 404 status.
            assertEquals(404, e.code)
        }
        // Routes under /broken return status 200 with cut-off JSON, so the failure comes from
        // parsing, not from the status.
        stub.route("/broken/.*") { StubServer.status(200, "{\"columns\": [") }
        SettingsStore(context).setApiBaseUrl(stub.baseUrl + "/broken")
        try {
            CatalogProtocol.fetchRoot()
            fail()
        } catch (expected: JSONException) {
        }
        // A root list that failed to parse is not cached.
        assertNull(ContentRepository.cachedRootColumns)
    }

    @Test
    fun recentsKeepTheTwentyNewestAndLoadBack() {
        RecentsStore.items = null
        // Adds c0 through c20, twenty-one items, then c5 again; the list keeps twenty, newest
        // first, so c5 moves to the front and c0, the oldest, falls off, leaving c5, c20 down to
        // c6, then c4 down to c1.
        val items = (0..20).map { CatalogItem("c$it", "Title $it", null, "movie", listOf("Drama"), null, null, null, arrayListOf<Poster>()) }
        items.forEach { RecentsStore.instance.addRecent(it) }
        RecentsStore.instance.addRecent(items[5])
        val expected = listOf("c5") + (20 downTo 6).map { "c$it" } + (4 downTo 1).map { "c$it" }
        assertEquals(expected, RecentsStore.instance.recents.map { (it as RecentEntry).item.contentId })
        // The stored copy may be written after addRecent returns, so the loop polls the recents_v1
        // preference for up to five seconds, 20 ms apart.
        val deadline = System.currentTimeMillis() + 5000
        while (RecentsStore.parseRecents(RecentsStore.prefs.getString("recents_v1", null)).map { (it as RecentEntry).item.contentId } != expected &&
            System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
        }
        // With items nulled again, loadRecents must still give the same twenty ids in the same
        // order.
        RecentsStore.items = null
        assertEquals(expected, RecentsStore.instance.loadRecents().map { (it as RecentEntry).item.contentId })
    }
}
