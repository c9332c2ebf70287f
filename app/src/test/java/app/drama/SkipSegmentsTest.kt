/*
 * Runs SegmentLoadTask against a StubServer that also answers for DramaLoader's cinemetaUrl and
 * introDbUrl. The tests check the returned skip segments, their cache in preferences, a timeout,
 * and the rate-limit back-off. start clears rateLimitedUntil, and stop restores IntroDbApi's
 * perMinute and delayMs. These values are static, so one test's throttling would otherwise carry
 * into the next.
 */
package app.drama

import android.content.Context
import app.drama.SkipKind.CREDITS
import app.drama.SkipKind.INTRO
import app.drama.SkipKind.RECAP
import app.settings.SettingsStore
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.IntroDbApi
import stubs.StubServer

@RunWith(RobolectricTestRunner::class)
class SkipSegmentsTest {
    private lateinit var stub: StubServer
    private val context: Context = RuntimeEnvironment.getApplication()

    @Before fun start() {
        stub = StubServer.start(0)
        SettingsStore(context).setApiBaseUrl(stub.baseUrl)
        DramaLoader.cinemetaUrl = stub.baseUrl
        DramaLoader.introDbUrl = stub.baseUrl
        DramaLoader.rateLimitedUntil = 0L
    }

    @After fun stop() {
        IntroDbApi.perMinute = -1
        IntroDbApi.delayMs = 0L
        stub.close()
    }

    /**
     * Runs one load to completion on the calling thread; a movie passes a null seriesId, as in
     * load("m1", null, ...).
     */
    private fun load(contentId: String, seriesId: String?, title: String, durationMs: Long) =
        runBlocking { SegmentLoadTask(contentId, seriesId, title, durationMs, context).load() }

    @Test fun movieAndEpisodeSegmentsThenCached() {
        assertEquals(listOf(SkipSegment(INTRO, 0, 45_000), SkipSegment(CREDITS, 5_600_000, 5_720_000)),
            load("m1", null, "El último tren", 5_720_000))
        val episode = listOf(SkipSegment(RECAP, 0, 30_000), SkipSegment(INTRO, 30_000, 75_000), SkipSegment(CREDITS, 2_610_000, 2_700_000))
        assertEquals(episode, load("s1.2e1", "s1.2", "Regreso", 2_700_000))
        // The movie and the episode results were each written as one entry to the
        // ltdz_skip_segments preferences.
        assertEquals(2, context.getSharedPreferences("ltdz_skip_segments", 0).all.size)
        // With perMinute at 0, a new request would be refused, so getting the episode's segments
        // anyway shows they came from the cache.
        IntroDbApi.perMinute = 0
        assertEquals(episode, load("s1.2e1", "s1.2", "Regreso", 2_700_000))
    }

    @Test fun timeoutGivesEmptyList() {
        // A 16 s delay outlasts the loader's wait, and the expected outcome is an empty list
        // rather than an exception.
        IntroDbApi.delayMs = 16_000L
        assertEquals(emptyList<SkipSegment>(), load("m1", null, "El último tren", 5_720_000))
    }

    @Test fun tooManyRequestsBacksOffAMinute() {
        IntroDbApi.perMinute = 0
        assertTrue(load("m1", null, "El último tren", 5_720_000).isEmpty())
        // The back-off lasts about a minute: rateLimitedUntil must lie more than 50 s ahead.
        assertTrue(DramaLoader.rateLimitedUntil > System.currentTimeMillis() + 50_000L)
        IntroDbApi.perMinute = -1
        // Even with the limit lifted, the back-off window keeps loads empty until rateLimitedUntil
        // is cleared.
        assertTrue(load("s1.2e1", "s1.2", "Regreso", 2_700_000).isEmpty())
        DramaLoader.rateLimitedUntil = 0L
        assertEquals(3, load("s1.2e1", "s1.2", "Regreso", 2_700_000).size)
    }
}
