/*
 * Calls LiveRepository and EpgRepository directly, wrapping their suspend functions in
 * runBlocking, and reads some returned URLs with a plain OkHttp client. A StubServer is started
 * before each test, and both repositories' caches are cleared so every test begins with a fresh
 * fetch. The tests cover channel order and fields, and how long the list cache lasts on
 * Robolectric's main looper clock. They also cover rejection of an unknown source, the now/next
 * lookup, which failed guide results are cached, and how HLS, DASH and unsupported stream types
 * come back.
 */
package app.channels

import android.os.Looper
import app.settings.SettingsStore
import java.time.Duration
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.StubServer

@RunWith(RobolectricTestRunner::class)
class LiveDataTest {
    private lateinit var stub: StubServer

    @Before
    fun start() {
        stub = StubServer.start(0)
        SettingsStore(RuntimeEnvironment.getApplication()).setApiBaseUrl(stub.baseUrl)
        LiveRepository.cache.clear()
        EpgRepository.guideCache.clear()
    }

    @After
    fun stop() = stub.close()

    private fun channels(source: String) = runBlocking { LiveRepository.fetchChannelList(source) }

    private fun stream(source: String, code: String) = runBlocking { LiveRepository.loadStream(source, code) }

    private fun guide(code: String, now: Long) = runBlocking { EpgRepository.loadNowNext("flow", code, now) }

    /**
     * Builds a GET with the given headers and returns the body as text. use closes the response,
     * and a null body throws.
     */
    private fun get(url: String, vararg headers: Pair<String, String>): String {
        val request = Request.Builder().url(url)
        headers.forEach { request.header(it.first, it.second) }
        return OkHttpClient().newCall(request.build()).execute().use { it.body!!.string() }
    }

    @Test
    fun listsTheVisibleChannelsByNumberThenName() {
        val list = channels("global")
        // The global source's four visible channels come back in this fixed order, with their logo
        // path and tags.
        assertEquals(listOf("cine-clasico", "deportes-1", "nx-noticias", "radio-centro"), list.map { it.code })
        assertEquals("/logos/nx-noticias.png", list[2].logo)
        assertEquals(listOf("news"), list[2].tags)
    }

    @Test
    fun keepsAListTenMinutes() {
        val first = channels("flow")
        // Nine minutes on the looper clock still return the same list instance from the cache. One
        // more minute reaches ten, and the next call builds a new list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(9))
        assertSame(first, channels("flow"))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1))
        assertNotSame(first, channels("flow"))
    }

    @Test(expected = IllegalArgumentException::class)
    fun refusesAnUnknownSource() {
        // "cable" is not a source the repository accepts, so fetchChannelList throws.
        channels("cable")
    }

    @Test
    fun findsTheProgrammeOnNowAndTheNextOne() {
        // Wall-clock time one second ahead, in epoch milliseconds.
        val now = System.currentTimeMillis() + 1000
        val nowNext = guide("flow-kids", now)
        // The stand-in's day repeats a 90-minute cycle: 30 min, 15 min, 45 min.
        val minute = now / 60000 % 90
        val names = listOf("Dibujos de la mañana", "Cuentos", "Ciencia divertida")
        val on = if (minute < 30) 0 else if (minute < 45) 1 else 2
        assertEquals(names[on], nowNext.current!!.name)
        assertTrue(nowNext.current!!.startMs <= now && now < nowNext.current!!.endMs)
        // The next programme wraps around: after the third name comes the first, via (on + 1) % 3.
        assertEquals(names[(on + 1) % 3], nowNext.next!!.name)
        // Now and next are contiguous: next starts exactly when current ends.
        assertEquals(nowNext.current!!.endMs, nowNext.next!!.startMs)
    }

    @Test
    fun remembersAMissingGuideButRetriesAThrottledOne() {
        // Asked for a second ahead, so the programme on then is in the stand-in's guide.
        val now = System.currentTimeMillis() + 1000
        // flow-musica has no guide, yet its empty result is still stored in guideCache under its
        // code.
        assertEquals(NowNext.EMPTY, guide("flow-musica", now))
        assertTrue(EpgRepository.guideCache.containsKey("flow-musica"))
        // The stand-in answers flow-docs' guide once a minute, in UTC without a zone.
        assertEquals("Planeta azul", guide("flow-docs", now).current!!.name)
        EpgRepository.guideCache.clear()
        assertEquals(NowNext.EMPTY, guide("flow-docs", now))
        assertTrue(EpgRepository.guideCache.isEmpty())
    }

    @Test
    fun loadsHlsAndDashStreams() {
        // The global HLS URL is built from the server's base URL and the channel's path.
        assertEquals(HlsStream("${stub.baseUrl}/live/global/deportes-1/hd.m3u8?key=YOUR_API_KEY"), stream("global", "deportes-1"))
        val dash = stream("flow", "flow-kids") as DashStream
        assertEquals("${stub.baseUrl}/live/flow/flow-kids/manifest.mpd", dash.url)
        assertEquals(listOf(ClearKey("0f1e2d3c4b5a69788796a5b4c3d2e1f0", "a1f21ceeaab95adb242958711c60b9f0")), dash.keys)
        assertEquals(mapOf("Referer" to "https://flow.example/"), dash.segmentHeaders)
        // The manifest is fetched with the X-Flow-Token from manifestHeaders. The manifest text is
        // the assertion message, so a failure prints it.
        val mpd = get(dash.url, "X-Flow-Token" to (dash.manifestHeaders as Map<*, *>)["X-Flow-Token"] as String)
        assertTrue(mpd, mpd.contains("cenc:default_KID=\"0f1e2d3c-4b5a-6978-8796-a5b4c3d2e1f0\""))
    }

    @Test
    fun playsAnHlsChannelWithoutManifestPathFromItsSourcesPlaylist() {
        // flow-musica has no manifest path of its own, so its HLS URL is taken from the source's
        // playlist.
        val hls = stream("flow", "flow-musica") as HlsStream
        assertEquals("${stub.baseUrl}/live/flow/flow-musica/manifest.m3u8?key=YOUR_API_KEY", hls.url)
        assertTrue(get(hls.url).startsWith("#EXTM3U"))
    }

    @Test
    fun refusesAnUnsupportedStreamType() {
        try {
            stream("global", "radio-centro")
            // Reached only if loadStream returns, which fails the test. The catch checks that the
            // reason names the stream type.
            throw AssertionError("resolved radio-centro")
        } catch (e: UnsupportedStreamException) {
            assertEquals("type=icecast", e.reason)
        }
    }
}
