/*
 * Robolectric tests that open the browse fragments in a bare FragmentActivity against a
 * StubServer, wait for rows and column lists to fill, then check their texts and the activity each
 * click starts. setUp points the API base URL at the server and clears the repository and title
 * caches, so nothing loaded in one test answers another. One test closes the server to reach the
 * error slate, then starts a new one and retries.
 */
package app.browse

import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.catalog.Column
import app.catalog.ContentRepository
import app.catalog.TitleCache
import app.settings.SettingsStore
import app.ui.categories.BrowseColumnsFragment
import app.ui.categories.ColumnCacheLoader
import com.norromex.R
import kotlinx.coroutines.runBlocking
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

/** The browse screens (home, all channels, categories) against the stand-in content API. */
@RunWith(RobolectricTestRunner::class)
class BrowseScreensTest {
    /**
     * A var so categoriesShowAnErrorThenRetry can swap in a new server after closing this one;
     * tearDown closes whichever is current.
     */
    private var stub: StubServer = StubServer.start(0)
    /**
     * JUnit creates a new instance for each test, so every test gets its own activity and
     * started-activity queue.
     */
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    @Before
    fun setUp() {
        SettingsStore(RuntimeEnvironment.getApplication()).setApiBaseUrl(stub.baseUrl)
        // Clearing every cache level keeps a test from passing on rows loaded by an earlier one.
        ContentRepository.columnTreeCache.evictAll()
        ContentRepository.columnContentsCache.evictAll()
        ContentRepository.cachedHomeRails = null
        ContentRepository.cachedRootColumns = null
        TitleCache.cache.evictAll()
    }

    @After
    fun tearDown() = stub.close()

    /**
     * commitNow adds the fragment synchronously, so its view exists as soon as this returns.
     */
    private fun <F : Fragment> open(fragment: F): F {
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    private fun texts(view: View, id: Int): List<String> {
        val group = view.findViewById<ViewGroup>(id)
        return (0 until group.childCount).map { (group.getChildAt(it) as TextView).text.toString() }
    }

    @Test
    fun exploreShowsASectionRowPerSubColumnAndATileOpensItsTitle() {
        val fragment = open(BrowseFragment())
        val rows = fragment.requireView().findViewById<ViewGroup>(R.id.rows)
        // Waits until the first row has at least one tile, since rows fill in only after their
        // content loads.
        waitFor { rows.childCount > 0 && rows.getChildAt(0).findViewById<ViewGroup>(R.id.row_tiles).childCount > 0 }
        assertEquals(listOf("Action", "Drama", "Todo"), fragment.adapter!!.rows.map { it.title })
        assertEquals(View.GONE, fragment.requireView().findViewById<View>(R.id.loading_label).visibility)
        // The tile's poster is the stand-in's, fetched through the image proxy.
        val tile = rows.getChildAt(0).findViewById<ViewGroup>(R.id.row_tiles).getChildAt(0)
        waitFor { tile.findViewById<ImageView>(R.id.tile_art).drawable is BitmapDrawable }
        tile.performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals("com.norromex.title.TitleActivity", started.component!!.className)
        // The opened title must be the first tile of the first row, and TitleCache must hold that
        // same item under its contentId.
        val first = fragment.adapter!!.rows[0].tiles!![0]
        assertEquals(first.contentId, started.getStringExtra("contentId"))
        assertEquals(first, TitleCache.cache.get(first.contentId))
        fragment.requireView().findViewById<View>(R.id.tab_series).performClick()
        waitFor { fragment.adapter!!.rows.map { it.title } == listOf("Drama", "Todo") }
    }

    @Test
    fun categoriesListTheAllowedColumnsAndOpenASubColumn() {
        val view = open(BrowseColumnsFragment()).requireView()
        // Waits until the subs are shown and every column label carries a count in parentheses, so
        // the counts are final before checking.
        waitFor { texts(view, R.id.categories_subs).isNotEmpty() && texts(view, R.id.categories_columns).none { !it.contains("(") } }
        assertEquals(listOf("Películas (3)", "Series (2)", "Lo más buscado (1)", "Infantil (1)"), texts(view, R.id.categories_columns))
        assertEquals("Películas", view.findViewById<TextView>(R.id.categories_title).text.toString())
        assertEquals(listOf("Action", "Drama", "Todo"), texts(view, R.id.categories_subs))
        view.findViewById<ViewGroup>(R.id.categories_subs).getChildAt(1).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals("com.norromex.browse.ColumnActivity", started.component!!.className)
        assertEquals(12, started.getIntExtra("columnId", 0))
        assertEquals("Drama", started.getStringExtra("name"))
    }

    @Test
    fun aColumnThatFailsToLoadIsMarkedEmpty() {
        val fragment = open(BrowseColumnsFragment())
        val view = fragment.requireView()
        waitFor { texts(view, R.id.categories_columns).size == 4 }
        val missing = Column(99, "Vacía", "masnew_none", null, false, null)
        // Column 99 is appended by hand and loaded through ColumnCacheLoader directly; its row
        // must then read as empty and its id join emptyColumnIds.
        fragment.columns = fragment.columns + missing
        runBlocking { ColumnCacheLoader(fragment, missing).load() }
        waitFor { texts(view, R.id.categories_columns).size == 5 }
        assertEquals("Vacía · sin contenido", texts(view, R.id.categories_columns)[4])
        assertTrue(99 in fragment.emptyColumnIds)
    }

    @Test
    fun categoriesShowAnErrorThenRetry() {
        // Closing the server before the fragment opens makes the first load fail, which shows the
        // slate and hides the loading label.
        stub.close()
        val view = open(BrowseColumnsFragment()).requireView()
        val slate = view.findViewById<View>(R.id.categories_slate)
        waitFor { slate.visibility == View.VISIBLE }
        assertEquals(View.GONE, view.findViewById<View>(R.id.categories_loading).visibility)
        // The new server's baseUrl is stored again so the retry reaches it.
        stub = StubServer.start(0)
        SettingsStore(RuntimeEnvironment.getApplication()).setApiBaseUrl(stub.baseUrl)
        slate.findViewById<View>(R.id.slate_retry).performClick()
        waitFor { texts(view, R.id.categories_columns).size == 4 }
        assertEquals(View.GONE, slate.visibility)
    }
}
