/*
 * Robolectric tests of TitleActivity, opened through open() with a content id and an optional
 * kind, against a StubServer whose address is stored in the settings. setUp empties
 * ContentRepository's content cache, so a title or season loaded by one test is fetched again in
 * the next. The tests cover the series header, the season chips and the episode list, Play's
 * intent for a series and for a movie served from TitleCache, a race between two season picks, and
 * the crossfade of StageBackdropView's two image panes.
 */
package com.norromex.title

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.catalog.CatalogItem
import app.catalog.ContentRepository
import app.catalog.StageArt
import app.catalog.TitleCache
import app.settings.SettingsStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.norromex.ui.StageBackdropView
import java.time.Duration
import stubs.StubServer
import testing.waitFor

/** The title page against the stand-in content API: header, seasons, episodes, Play. */
@RunWith(RobolectricTestRunner::class)
class TitleActivityTest {
    private lateinit var stub: StubServer
    private val context = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        stub = StubServer.start(0)
        SettingsStore(context).setApiBaseUrl(stub.baseUrl)
        ContentRepository.contentCache.evictAll()
    }

    @After
    fun tearDown() = stub.close()

    private fun open(id: String, kind: String?): TitleActivity = Robolectric.buildActivity(
        TitleActivity::class.java,
        Intent(context, TitleActivity::class.java).putExtra("contentId", id).putExtra("kind", kind)
    ).setup().get()

    /**
     * Reads zero while the list has no adapter yet, so waits can poll this before the first load
     * ends.
     */
    private fun episodeCount(a: TitleActivity) = a.binding.itemList.adapter?.itemCount ?: 0

    @Test
    fun seriesShowsItsHeaderSeasonsAndEpisodesAndPlaysTheFirstEpisode() {
        val a = open("s1", "series")
        waitFor { a.shownTitle != null }
        assertEquals("La casa del río", a.binding.titleText.text.toString())
        assertEquals("Reproducir T1 E1", a.binding.playButton.text.toString())
        assertEquals(2, a.binding.chipGroup!!.childCount)
        assertEquals(3, episodeCount(a))
        assertEquals(View.GONE, a.binding.progressBar.visibility)
        a.binding.playButton.performClick()
        // Takes the intent that Play started from the shadow's queue of started activities.
        val started = shadowOf(a).nextStartedActivity
        assertEquals("com.norromex.player.PlayerActivity", started.component!!.className)
        assertEquals("s1e1", started.getStringExtra("contentId"))
        assertEquals("s1", started.getStringExtra("seriesId"))
    }

    @Test
    fun aMovieShowsItsGenresFromTheCacheAndPlaysItself() {
        // Filled into TitleCache before the activity opens and with no kind given, so the header
        // comes from this entry; the next line reads the genres without waiting.
        TitleCache.cache.put("m1", CatalogItem("m1", "El último tren", null, "movie", listOf("Action", "Thriller"), "2021", null, null, ArrayList<Any>()))
        val a = open("m1", null)
        // "Action" and "Thriller" are shown as "Acción" and "Suspenso", in the same order.
        assertEquals(listOf("Acción", "Suspenso"), (0 until a.binding.genreRow.childCount).map { (a.binding.genreRow.getChildAt(it) as TextView).text.toString() })
        assertEquals("Reproducir", a.binding.playButton.text.toString())
        a.binding.playButton.performClick()
        val started = shadowOf(a).nextStartedActivity
        assertEquals("m1", started.getStringExtra("contentId"))
        // A movie's Play intent carries no seriesId, unlike the series case above.
        assertNull(started.getStringExtra("seriesId"))
    }

    @Test
    fun aSeasonPickedWhileAnotherLoadsWinsAndTheSpinnerEnds() {
        val a = open("s1", "series")
        waitFor { a.shownTitle != null }
        // The second season's load is held at its cache write (LruCache locks itself) until the first season is
        // picked again; otherwise a fast answer can arrive before onSeasonSelected returns and leave nothing pending.
        synchronized(ContentRepository.contentCache) {
            a.onSeasonSelected(a.seasons[1], false)
            // The second season's id is now pending and the spinner is showing, because its load
            // is held on the cache lock.
            assertEquals("s1.2", a.pendingContentId)
            assertEquals(View.VISIBLE, a.binding.progressBar.visibility)
            a.onSeasonSelected(a.seasons[0], false)
        }
        // Gives the released second-season load time to finish, so the wait below judges the
        // outcome after that answer arrives and not before it.
        Thread.sleep(300)
        // No pending id and three episodes mean the later pick of the first season won over the
        // second season, which has two episodes.
        waitFor { a.pendingContentId == null && episodeCount(a) == 3 }
        assertEquals("s1", a.shownTitle!!.contentId)
        assertEquals(View.GONE, a.binding.progressBar.visibility)
        // Picked again with the second argument true, the second season now loads through to its
        // two episodes, and the spinner ends.
        a.onSeasonSelected(a.seasons[1], true)
        waitFor { a.shownTitle!!.contentId == "s1.2" }
        assertEquals(2, episodeCount(a))
        assertEquals(View.GONE, a.binding.progressBar.visibility)
    }

    @Test
    fun newArtTakesTheStageFromTheOldPane() {
        val a = open("m1", "movie")
        val stage = StageBackdropView(a, null)
        a.binding.rootLayout.addView(stage)
        // Children 3 and 4 of the stage's first child are taken as the two image panes, so this
        // depends on that child order.
        val panes = (stage.getChildAt(0) as ViewGroup).let { listOf(it.getChildAt(3) as ImageView, it.getChildAt(4) as ImageView) }
        stage.updateArt(listOf(StageArt("${stub.baseUrl}/img/uno.png", false)))
        waitFor(step = Duration.ofMillis(100)) { panes.any { it.drawable != null && it.alpha == 1f } }
        stage.updateArt(listOf(StageArt("${stub.baseUrl}/img/dos.png", false)))
        // With the second image, both panes hold a drawable while one is still fully opaque.
        waitFor(step = Duration.ofMillis(100)) { panes.all { it.drawable != null } && panes.any { it.alpha == 1f } }
        // The fade ends with only one pane above zero alpha.
        waitFor(step = Duration.ofMillis(100)) { panes.count { it.alpha > 0f } == 1 }
    }
}
