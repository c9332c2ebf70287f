/*
 * Robolectric tests of SearchFragment inside a plain FragmentActivity, with typing waits that step
 * the looper clock by 400 ms. JUnit builds a new instance for each test, so every test gets its
 * own StubServer and activity from the field initialisers and closes the server in tearDown.
 * open() stores the server address, clears the static recents, adds the fragment and waits for its
 * popular list. Each test first sets SearchHistory's static cache, then checks results and the
 * opened title, an empty result that is not remembered, or removal of a recent search.
 */
package search

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.catalog.RecentsStore
import app.settings.SettingsStore
import com.norromex.R
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.StubServer

/** The search screen against the stand-in server, opened in a plain activity. */
@RunWith(RobolectricTestRunner::class)
class SearchScreenTest {
    private val stub: StubServer = StubServer.start(0)

    @After
    fun tearDown() = stub.close()

    /** Waits with the looper's clock moving on, so the typing debounce passes. */
    private fun waitFor(condition: () -> Boolean) = testing.waitFor(step = Duration.ofMillis(400), condition = condition)

    private val context = RuntimeEnvironment.getApplication()
    /**
     * Built when the test instance is created, before any test body runs; the fragment is added
     * later, in open().
     */
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    private fun open(): SearchFragment {
        // Set before the fragment exists, so its first requests already go to this server.
        SettingsStore(context).setApiBaseUrl(stub.baseUrl)
        RecentsStore.items = null
        val fragment = SearchFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // A non-null popular list marks the fragment's first load as finished.
        waitFor { fragment.popularItems != null }
        return fragment
    }

    @Test
    fun typedQueryShowsResultsThatOpenTheTitle() {
        // Starts from an empty remembered list, so the single entry below has to come from this
        // query.
        SearchHistory.cachedSearches = null
        val fragment = open()
        val view = fragment.requireView()
        assertTrue(fragment.popularItems!!.isNotEmpty())
        // The field keeps the theme's edit-text background.
        assertNotNull(view.findViewById<EditText>(R.id.search_field).background)
        view.findViewById<EditText>(R.id.search_field).setText("marea")
        val grid = view.findViewById<RecyclerView>(R.id.grid)
        // Waits for the query to be taken up, its load job to end and the grid to show exactly one
        // result.
        waitFor { fragment.lastQuery == "marea" && fragment.loadJob?.isActive == false && grid.childCount == 1 }
        assertEquals("1 resultado", view.findViewById<TextView>(R.id.grid_heading).text.toString())
        // a search with results is remembered
        assertEquals(listOf("marea"), SearchHistory.INSTANCE.searches)
        grid.getChildAt(0).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals("com.norromex.title.TitleActivity", started.component!!.className)
        assertEquals("m2", started.getStringExtra("contentId"))
    }

    @Test
    fun aQueryWithoutResultsSaysSoAndIsNotRemembered() {
        // "marea" is remembered in advance; after a query with no results the list must still be
        // exactly that.
        SearchHistory.cachedSearches = listOf("marea")
        val fragment = open()
        val view = fragment.requireView()
        view.findViewById<EditText>(R.id.search_field).setText("zzzz")
        val slate = view.findViewById<View>(R.id.slate)
        waitFor { slate.visibility == View.VISIBLE }
        assertEquals("Sin resultados para «zzzz»", slate.findViewById<TextView>(R.id.slate_title).text.toString())
        assertEquals(0, view.findViewById<RecyclerView>(R.id.grid).childCount)
        assertEquals(listOf("marea"), SearchHistory.INSTANCE.searches)
    }

    @Test
    fun aLongPressedRecentSearchIsRemoved() {
        SearchHistory.cachedSearches = listOf("marea", "noche")
        val fragment = open()
        val recents = fragment.requireView().findViewById<RecyclerView>(R.id.recent_searches)
        waitFor { recents.childCount == 2 }
        // Long-pressing the first recent item, "marea", leaves only "noche", both in the store and
        // in the list.
        recents.getChildAt(0).performLongClick()
        waitFor { recents.childCount == 1 }
        assertEquals(listOf("noche"), SearchHistory.INSTANCE.searches)
        assertEquals("noche", recents.getChildAt(0).findViewById<TextView>(R.id.label).text.toString())
    }
}
