/*
 * Checks the app's stream resolving against a StubServer under Robolectric. start runs before each
 * test: it starts the server and saves its base URL in SettingsStore, so the resolving code talks
 * to that server, and stop closes it afterwards. Each test hands server-known ids to streamFetch
 * or resolveVodSource and checks the result or the ResolveException message. One test calls the
 * language name and code helpers directly.
 */
package streams

import androidx.media3.common.MimeTypes
import app.player.LanguageCodes
import app.player.LanguageNames
import app.player.PlayerSubtitle
import app.player.resolveVodSource
import app.settings.SettingsStore
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.StubServer

@RunWith(RobolectricTestRunner::class)
class StreamResolveTest {
    private lateinit var stub: StubServer

    @Before
    fun start() {
        stub = StubServer.start(0)
        SettingsStore(RuntimeEnvironment.getApplication()).setApiBaseUrl(stub.baseUrl)
    }

    @After
    fun stop() = stub.close()

    private fun resolve(id: String) = runBlocking { streamFetch(id, null) }

    /**
     * fail throws an AssertionError, which the ResolveException catch lets through, so an id that
     * resolves fails the test. The empty string only gives the try its String type, and a
     * ResolveException with no message fails at the !!.
     */
    private fun failure(id: String): String = try {
        resolve(id)
        fail("resolved $id")
        ""
    } catch (e: ResolveException) {
        e.message!!
    }

    @Test
    fun resolvesAMovieToThePlaylistTheCdnPointsAt() {
        val source = runBlocking { resolveVodSource("m1", null, "El último tren") }
        assertEquals(MimeTypes.APPLICATION_M3U8, source.mimeType)
        assertEquals("lic-m1", source.headers["Content-License"])
        assertEquals("norromex-tv", source.headers["X-Slb-Client"])
        assertEquals("1080p", source.badge)
        val subtitles = source.subtitles.map { it as PlayerSubtitle }
        assertEquals(listOf("es" to "Español", "en" to "Inglés"), subtitles.map { it.language to it.label })
        // Fetches source.uri with a new OkHttpClient, so the check covers a playlist actually
        // served at that URI, not just the URI's form.
        val playlist = OkHttpClient().newCall(Request.Builder().url(source.uri).build()).execute().body!!.string()
        assertTrue(playlist, playlist.startsWith("#EXTM3U") && playlist.contains("seg2.ts"))
    }

    @Test
    fun retriesABusyApiOnceAndSkipsACdnThatIsDown() {
        assertEquals("${stub.baseUrl}/media/m2/index.m3u8", resolve("m2").mediaUrl)
        assertEquals("${stub.baseUrl}/cdn/edge1", resolve("m3").cdnAddr)
    }

    @Test
    fun reportsARefusedTokenAndAReplyWithoutMediaUrl() {
        // endsWith checks only the tail of the message (the CDN address and the reason), so its
        // start may change freely.
        assertTrue(failure("m4").endsWith("${stub.baseUrl}/cdn/edge1: HTTP 403"))
        assertTrue(failure("m5").endsWith("${stub.baseUrl}/cdn/edge1: sin media_url"))
    }

    @Test
    fun namesSubtitleLanguages() {
        assertEquals("Español", LanguageNames.getDisplayName("spa"))
        assertEquals("Portugués", LanguageNames.getDisplayName("pt-BR"))
        assertEquals("NL-BE", LanguageNames.getDisplayName("nl-be"))
        assertEquals("es-mx", LanguageCodes.resolveLanguage("spa_MX", null))
        assertEquals("es", LanguageCodes.resolveLanguage("und", "Español (Latino)"))
        assertNull(LanguageCodes.resolveLanguage(null, "English / Español"))
    }
}
