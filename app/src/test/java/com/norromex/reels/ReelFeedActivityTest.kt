package com.norromex.reels

import android.content.Intent
import android.os.Looper
import app.reels.ReelProgressStore
import app.settings.SettingsStore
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

/** The reel feed against the stand-in reels API: chapters, the pooled player, saved progress. */
@RunWith(RobolectricTestRunner::class)
class ReelFeedActivityTest {
    private lateinit var stub: StubServer
    private val context = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        stub = StubServer.start(0)
        SettingsStore(context).setApiBaseUrl(stub.baseUrl)
        ReelProgressStore.cache = null
    }

    @After
    fun tearDown() = stub.close()

    @Test
    fun theFeedPlaysEachChapterAndSavesProgressWhenThePageChanges() {
        val intent = Intent(context, ReelFeedActivity::class.java).putExtra("reelId", "gs-101").putExtra("title", "La heredera secreta")
        val a = Robolectric.buildActivity(ReelFeedActivity::class.java, intent).setup().get()
        waitFor { a.player != null }
        assertEquals(6, a.chapterAdapter!!.itemCount)
        assertEquals("Capítulo 1 de 5", a.binding.chapterCounter.text.toString())
        val uri = a.player!!.currentMediaItem!!.localConfiguration!!.uri.toString()
        assertTrue(uri, uri.contains("/reels/gs-101/1/") && uri.endsWith(".m3u8"))
        a.player!!.seekTo(2_000L)
        a.binding.pager.setCurrentItem(1, false)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ReelProgressStore.INSTANCE.getProgress().isEmpty())
        a.player!!.seekTo(5_000L)
        a.binding.pager.setCurrentItem(2, false)
        shadowOf(Looper.getMainLooper()).idle()
        val saved = ReelProgressStore.INSTANCE.getProgress().single()
        assertEquals("gs-101", saved.reel.id)
        assertEquals(2, saved.chapter)
        assertEquals(5_000L, saved.positionMs)
        assertEquals("Capítulo 3 de 5", a.binding.chapterCounter.text.toString())
    }
}
