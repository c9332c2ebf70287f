/*
 * Asks EpisodeSequence, built on DramaLoader, for the episode that follows a given one in a series
 * served by a StubServer. The content cache is cleared first so the series is fetched from that
 * server.
 */
package app.player

import app.catalog.ContentRepository
import app.drama.DramaLoader
import app.settings.SettingsStore
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.StubServer

/** The episode after another, looked up in the stand-in catalogue's seasons. */
@RunWith(RobolectricTestRunner::class)
class EpisodeSequenceTest {
    @Test
    fun aSeasonsLastEpisodeLeadsToTheNextSeasonAndTheLastOneToNothing() = runBlocking {
        StubServer.start(0).use { stub ->
            SettingsStore(RuntimeEnvironment.getApplication()).setApiBaseUrl(stub.baseUrl)
            ContentRepository.contentCache.evictAll()
            val sequence = EpisodeSequence(DramaLoader)
            // s1e3 ends season s1, so the next episode is the first of s1.2, titled with the
            // series name and E1.
            assertEquals(VodItem("s1.2e1", "s1.2", "La casa del río · E1"), sequence.nextEpisode("s1", "s1e3"))
            assertNull(sequence.nextEpisode("s1.2", "s1.2e2"))
            // An episode id paired with a series it does not belong to also yields null.
            assertNull(sequence.nextEpisode("s2", "s1e1"))
        }
    }
}
