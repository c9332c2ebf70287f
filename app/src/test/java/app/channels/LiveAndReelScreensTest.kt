/*
 * Hosts ChannelsFragment and ReelBrowseFragment in one FragmentActivity built per test instance,
 * with settings pointed at a fresh StubServer. The tests drive search fields, source buttons,
 * chips, grid scrolls and clicks, then check adapters, labels, saved preferences and started
 * intents. setUp empties the live channel cache and the reel progress cache so data from another
 * test can't leak in. The TV test builds its own activity after switching Robolectric's qualifiers
 * and UI mode to television. Most checks go through waitFor because data from the server arrives
 * asynchronously.
 */
package app.channels

import android.app.UiModeManager
import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.leanback.widget.VerticalGridView
import androidx.recyclerview.widget.RecyclerView
import app.reels.ReelBrowseFragment
import app.reels.ReelProgress
import app.reels.ReelProgressStore
import app.settings.SettingsStore
import com.norromex.R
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
import java.time.Duration
import stubs.StubServer
import testing.waitFor

/** The live channels and reels screens against the stand-in server, each opened in a plain activity. */
@RunWith(RobolectricTestRunner::class)
class LiveAndReelScreensTest {
    private val stub: StubServer = StubServer.start(0)
    /**
     * Built once per test instance; every open() call adds its fragment to this activity's content
     * view.
     */
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    private val settings = SettingsStore(RuntimeEnvironment.getApplication())

    @Before
    fun setUp() {
        settings.setApiBaseUrl(stub.baseUrl)
        LiveRepository.cache.clear()
        ReelProgressStore.cache = emptyList<ReelProgress>()
    }

    @After
    fun tearDown() = stub.close()

    /**
     * commitNow runs the transaction at once, so the fragment's view exists when open returns and
     * callers can use requireView straight away.
     */
    private fun <F : Fragment> open(fragment: F): F {
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    /**
     * The adapter's current list is what the grid shows after filtering, not the full channel
     * list.
     */
    private fun codes(fragment: ChannelsFragment) = fragment.adapter!!.currentList.map { it.code }

    @Test
    fun channelsAreFilteredBySearchAndOpenThePlayer() {
        val fragment = open(ChannelsFragment())
        val view = fragment.requireView()
        waitFor { (fragment.adapter?.itemCount ?: 0) > 0 }
        assertEquals(listOf("cine-clasico", "deportes-1", "nx-noticias", "radio-centro"), codes(fragment))
        // The subtitle counts the four listed channels in Spanish.
        assertEquals("4 canales", view.findViewById<TextView>(R.id.subtitle).text.toString())
        // The padded query " dep " must leave only deportes-1, so the surrounding spaces must not
        // stop the match.
        view.findViewById<EditText>(R.id.searchInput).setText(" dep ")
        waitFor { codes(fragment) == listOf("deportes-1") }
        val grid = view.findViewById<RecyclerView>(R.id.channelGrid)
        // One child means the RecyclerView has laid out the filtered list, so there is a child to
        // click.
        waitFor { grid.childCount == 1 }
        grid.getChildAt(0).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals("com.norromex.player.PlayerActivity", started.component!!.className)
        // The player intent carries the active source, global when none was chosen, and the
        // channel code.
        assertEquals("global", started.getStringExtra("source"))
        assertEquals("deportes-1", started.getStringExtra("code"))
        // Nothing matches: the status says so and the count goes away.
        view.findViewById<EditText>(R.id.searchInput).setText("zzz")
        waitFor { codes(fragment).isEmpty() }
        assertEquals("Ningún canal coincide con la búsqueda", view.findViewById<TextView>(R.id.sourceHint).text.toString())
        // With no match the count label is hidden instead of showing zero.
        assertEquals(android.view.View.GONE, view.findViewById<TextView>(R.id.subtitle).visibility)
    }

    @Test
    fun switchingSourceLoadsItsChannelsAndIsRemembered() {
        val fragment = open(ChannelsFragment())
        val view = fragment.requireView()
        waitFor { (fragment.adapter?.itemCount ?: 0) > 0 }
        // The wait ends only once every shown code has the flow- prefix, so stale global codes
        // can't satisfy it.
        view.findViewById<TextView>(R.id.flowSourceBtn).performClick()
        waitFor { codes(fragment).isNotEmpty() && codes(fragment).all { it.startsWith("flow-") } }
        assertEquals(3, codes(fragment).size)
        // The choice is persisted in SettingsStore.liveSource, and the two buttons' selected
        // states reflect it.
        assertEquals("flow", settings.liveSource)
        assertTrue(view.findViewById<TextView>(R.id.flowSourceBtn).isSelected)
        assertTrue(!view.findViewById<TextView>(R.id.globalSourceBtn).isSelected)
    }

    @Test
    fun reelsListTheirSourcesAndOpenAReel() {
        val fragment = open(ReelBrowseFragment())
        val view = fragment.requireView()
        // Thirty cells make up the first page, while the count label reports all 33 results across
        // pages.
        waitFor { fragment.tileAdapter?.cells?.size == 30 }
        assertEquals("33 resultados", view.findViewById<TextView>(R.id.result_count).text.toString())
        val chips = view.findViewById<ViewGroup>(R.id.suggest_row)
        val labels = (0 until chips.childCount).map { (chips.getChildAt(it) as TextView).text.toString() }
        // An all-sources chip comes first, followed by the four sources in the catalogue's order.
        assertEquals(listOf("Todas", "GoodShort", "ReelShort", "DramaBox", "ShortMax"), labels)
        // A source chip narrows the reels to that source and is remembered.
        chips.getChildAt(labels.indexOf("ReelShort")).performClick()
        waitFor { fragment.tileAdapter?.cells?.size == 3 }
        assertEquals(listOf("rs-201", "rs-202", "rs-203"), fragment.tileAdapter!!.cells.map { it.reel.id })
        // The chosen source id is saved in lowercase under the reel_source preference.
        assertEquals("reelshort", settings.prefs.getString("reel_source", null))
        val grid = view.findViewById<RecyclerView>(R.id.recycler)
        waitFor { grid.childCount > 0 }
        grid.getChildAt(0).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals("com.norromex.reels.ReelFeedActivity", started.component!!.className)
        assertEquals("rs-201", started.getStringExtra("reelId"))
        // A reel opened from the grid starts at chapter 1.
        assertEquals(1, started.getIntExtra("chapter", 0))
    }

    @Test
    fun theNextPageOfReelsLoadsNearTheEndOfTheGrid() {
        val fragment = open(ReelBrowseFragment())
        waitFor { fragment.tileAdapter?.cells?.size == 30 }
        val grid = fragment.requireView().findViewById<RecyclerView>(R.id.recycler)
        // Position 29 is the last cell of the first page. Reaching it loads the next page, and 33
        // cells means the three remaining reels were appended.
        grid.scrollToPosition(29)
        waitFor { fragment.tileAdapter?.cells?.size == 33 }
        assertEquals("db-326", fragment.tileAdapter!!.cells.last().reel.id)
        // A set of ids as large as the list proves no reel was appended twice.
        assertEquals(33, fragment.tileAdapter!!.cells.map { it.reel.id }.toSet().size)
    }

    @Test
    fun onATvTheGridWaitsForItsWidthAndKeepsItsSelectionWhileTheNextPageLoads() {
        // On a television configuration the cells are read from resultAdapter and the grid is a
        // VerticalGridView, unlike the tileAdapter in the other tests.
        RuntimeEnvironment.setQualifiers("+television")
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(UiModeManager::class.java))
            .setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION)
        val tv = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The screen is laid out first at no width, as while its slot is still being sized.
        val slot = FrameLayout(tv).apply { id = View.generateViewId() }
        tv.setContentView(slot, ViewGroup.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT))
        val fragment = ReelBrowseFragment()
        tv.supportFragmentManager.beginTransaction().add(slot.id, fragment).commitNow()
        // Waiting for isLaidOut in 50 ms steps makes sure the zero-width pass has happened before
        // the slot is widened.
        waitFor(step = Duration.ofMillis(50)) { fragment.requireView().isLaidOut }
        // Giving the slot full width triggers a new layout, after which the first page of 30 cells
        // is expected to load.
        slot.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        waitFor(step = Duration.ofMillis(50)) { fragment.resultAdapter?.cells?.size == 30 }
        val grid = fragment.requireView().findViewById<VerticalGridView>(R.id.recycler)
        // Position 25 is near the end of the 30-cell page, and the wait for 33 cells follows. The
        // assertion checks that the selection survives the append.
        grid.setSelectedPosition(25)
        waitFor(step = Duration.ofMillis(50)) { fragment.resultAdapter?.cells?.size == 33 }
        assertEquals(25, grid.selectedPosition)
    }

    @Test
    fun continueWatchingRowResumesTheSavedChapter() {
        val fragment = open(ReelBrowseFragment())
        val view = fragment.requireView()
        waitFor { fragment.tileAdapter?.cells?.size == 30 }
        // Picks a reel with at least two chapters so resuming at chapter 2 is valid.
        val reel = fragment.tileAdapter!!.cells.first { it.reel.chapterCount >= 2 }.reel
        // Progress is written straight into the cache. Bumping revision and then reporting the
        // fragment as shown makes it rebuild the continue-watching row.
        ReelProgressStore.cache = listOf(ReelProgress(reel, 2, 5000L, 1L))
        ReelProgressStore.revision++
        fragment.onHiddenChanged(false)
        val grid = view.findViewById<RecyclerView>(R.id.recycler)
        // Grid position 0 holds the continue-watching row; one tile in it means only the injected
        // progress is listed.
        waitFor { grid.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<RecyclerView>(R.id.row_tiles)?.childCount == 1 }
        grid.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<RecyclerView>(R.id.row_tiles).getChildAt(0).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(reel.id, started.getStringExtra("reelId"))
        assertEquals(2, started.getIntExtra("chapter", 0))
        // The intent carries the saved chapter and position, 2 and 5000 ms, from the progress
        // entry.
        assertEquals(5000L, started.getLongExtra("positionMs", 0L))
    }
}
