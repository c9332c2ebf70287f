package search

import android.content.Context
import android.os.Looper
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
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.StubServer

/** The search screen against the stand-in server, opened in a plain activity. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SearchScreenTest {
    private val stub: StubServer = StubServer.start(0)

    @After
    fun tearDown() = stub.close()

    /** Runs posted work (and the typing debounce) until the condition holds, for at most five seconds. */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
            if (condition()) return
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
    }

    @Test
    fun typedQueryShowsResultsThatOpenTheTitle() {
        val context = RuntimeEnvironment.getApplication()
        SettingsStore(context).setApiBaseUrl(stub.baseUrl)
        SearchHistory.prefs = context.getSharedPreferences("ltdz_searches", Context.MODE_PRIVATE)
        SearchHistory.cachedSearches = null
        RecentsStore.prefs = context.getSharedPreferences("ltdz_recents", Context.MODE_PRIVATE)
        RecentsStore.items = null
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = SearchFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val view = fragment.requireView()
        waitFor { fragment.gridItems != null }
        assertTrue(fragment.gridItems!!.isNotEmpty())
        view.findViewById<EditText>(R.id.search_field).setText("marea")
        val grid = view.findViewById<RecyclerView>(R.id.grid)
        waitFor { fragment.lastQuery == "marea" && fragment.loadJob?.isActive == false && grid.childCount == 1 }
        assertEquals("1 resultado", view.findViewById<TextView>(R.id.grid_heading).text.toString())
        // a search with results is remembered
        assertEquals(listOf("marea"), SearchHistory.INSTANCE.searches)
        grid.getChildAt(0).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals("com.norromex.title.TitleActivity", started.component!!.className)
        assertEquals("m2", started.getStringExtra("contentId"))
    }
}
