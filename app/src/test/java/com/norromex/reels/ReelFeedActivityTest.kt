/*
 * Robolectric tests that open the reel feed activity on a reel id and wait until it has created
 * its player. The first test checks the chapter pager, the counter text, the HLS address of the
 * first chapter, and when paging saves a position to ReelProgressStore. The second test plays one
 * chapter on a TV setup, stops the feed, then hosts ReelBrowseFragment in a bare FragmentActivity
 * and waits for the continue row to appear. Each test points the settings at a fresh StubServer
 * and empties the static progress cache, so saved entries never carry over between tests.
 */
package com.norromex.reels

import android.app.UiModeManager
import android.content.Intent
import android.content.res.Configuration
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.reels.ReelBrowseFragment
import app.reels.ReelProgressStore
import app.settings.SettingsStore
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.StubServer
import testing.waitFor

/** The reel feed against the stand-in reels API: chapters, the pooled player, saved progress and the row it feeds. */
@RunWith(RobolectricTestRunner::class)
class ReelFeedActivityTest {
    private lateinit var stub: StubServer
    private val context = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        stub = StubServer.start(0)
        SettingsStore(context).setApiBaseUrl(stub.baseUrl)
        // The progress cache is static, so clearing it here is what lets the first test expect an
        // empty list after its first page change.
        ReelProgressStore.cache = null
    }

    @After
    fun tearDown() = stub.close()

    @Test
    fun theFeedPlaysEachChapterAndSavesProgressWhenThePageChanges() {
        val intent = Intent(context, ReelFeedActivity::class.java).putExtra("reelId", "gs-101").putExtra("title", "La heredera secreta")
        val a = Robolectric.buildActivity(ReelFeedActivity::class.java, intent).setup().get()
        waitFor { a.player != null }
        // The adapter holds six items while the counter reads five chapters, so the item count and
        // the chapter count are different figures.
        assertEquals(6, a.chapterAdapter!!.itemCount)
        assertEquals("Capítulo 1 de 5", a.binding.chapterCounter.text.toString())
        val uri = a.player!!.currentMediaItem!!.localConfiguration!!.uri.toString()
        assertTrue(uri, uri.contains("/reels/gs-101/1/") && uri.endsWith(".m3u8"))
        a.player!!.seekTo(2_000L)
        a.binding.pager.setCurrentItem(1, false)
        // Idling the main looper runs the page-change callbacks before the assertions read the
        // store.
        shadowOf(Looper.getMainLooper()).idle()
        // After a seek to 2 s and a move to page 1, nothing may be saved yet; after a seek to 5 s
        // and a move to page 2, exactly one entry appears below.
        assertTrue(ReelProgressStore.INSTANCE.getProgress().isEmpty())
        a.player!!.seekTo(5_000L)
        a.binding.pager.setCurrentItem(2, false)
        shadowOf(Looper.getMainLooper()).idle()
        // single() fails on zero or several entries, so this also proves that the earlier page
        // change left nothing behind.
        val saved = ReelProgressStore.INSTANCE.getProgress().single()
        assertEquals("gs-101", saved.reel.id)
        // The saved chapter is the page index just entered (2), while the counter below shows it
        // one-based as 3.
        assertEquals(2, saved.chapter)
        assertEquals(5_000L, saved.positionMs)
        assertEquals("Capítulo 3 de 5", a.binding.chapterCounter.text.toString())
    }

    @Test
    fun aChapterPlaysAndTheReelsScreenOffersToGoOnWithIt() {
        // On a TV, where the offer is a row of cards above the grid.
        RuntimeEnvironment.setQualifiers("+television")
        // The qualifier alone leaves UiModeManager on its default mode, so both are set for code
        // that checks either of them.
        shadowOf(context.getSystemService(UiModeManager::class.java)).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION)
        val intent = Intent(context, ReelFeedActivity::class.java).putExtra("reelId", "gs-102")
            .putExtra("title", "Amor en la oficina").putExtra("chapter", 2)
        val feed = Robolectric.buildActivity(ReelFeedActivity::class.java, intent).setup()
        // Real playback has to pass 4 s, so this wait gets a larger first argument than the other
        // calls, polling every 100 ms.
        waitFor(20_000, Duration.ofMillis(100)) { feed.get().player?.isPlaying == true && feed.get().player!!.currentPosition > 4_000L }
        feed.pause().stop()
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, ReelBrowseFragment()).commitNow()
        // The feed was opened with chapter 2, which the continue label repeats.
        waitFor { "Seguir en el cap. 2" in texts(host.window.decorView) }
        // The row leaves the grid its room.
        waitFor(step = Duration.ofMillis(50)) { host.findViewById<View>(com.norromex.R.id.recycler).height > 0 }
    }

    /**
     * Depth-first list of the text of every shown TextView; a view inside a hidden group is not
     * shown, so the whole hidden branch adds nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> if (view.isShown) listOf(view.text.toString()) else emptyList()
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
