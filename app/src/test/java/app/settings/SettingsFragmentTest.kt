/*
 * Drives the settings screen through its rows inside a Robolectric activity. It checks that each
 * click lands in SettingsStore, the recents and search stores, or the app updater, and that the
 * row texts follow. Before each test, a StubServer is started and the API base URL pointed at it.
 * The shared Updater state is reset to Idle, and a new SettingsFragment is attached with
 * commitNow, so its views exist before the test body runs. The helpers view and text read a row
 * and one of its parts, and awaitMain pumps the main looper for work that finishes later.
 */
package app.settings

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.catalog.RecentsStore
import app.update.AppRelease
import app.update.Downloading
import app.update.Idle
import app.update.Updater
import com.google.android.material.materialswitch.MaterialSwitch
import com.norromex.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import search.SearchHistory
import stubs.StubServer

@RunWith(RobolectricTestRunner::class)
class SettingsFragmentTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * A getter, so every use builds a new SettingsStore and the assertions read what was persisted
     * instead of going through a store held by the test.
     */
    private val settings get() = SettingsStore(context)
    private lateinit var stub: StubServer
    private lateinit var fragment: SettingsFragment

    @Before
    fun start() {
        stub = StubServer.start(0)
        settings.setApiBaseUrl(stub.baseUrl)
        // Updater.state outlives a single test; without this reset, a state left by an earlier
        // test would show in the update row.
        Updater.state.value = Idle.INSTANCE
        fragment = SettingsFragment()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // commitNow attaches the fragment synchronously, so requireView works as soon as start
        // returns.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
    }

    @After
    fun stop() = stub.close()

    private fun view(id: Int): View = fragment.requireView().findViewById(id)
    private fun text(row: Int, part: Int) = view(row).findViewById<TextView>(part).text.toString()

    /**
     * Idles the main looper and sleeps 20 ms between checks until done holds or 10 s pass; on
     * timeout it returns quietly and the assertions after it report the failure.
     */
    private fun awaitMain(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun adultContentTogglesFromTheRowAndTheSwitch() {
        // One click on the row turns adult content on and updates the row's value text and switch;
        // the click on the separate toggle then turns it off, so both views drive the same
        // setting.
        view(R.id.settings_adult).performClick()
        assertTrue(settings.isAllowAdults)
        assertEquals(context.getString(R.string.settings_adult_on), text(R.id.settings_adult, R.id.item_value))
        assertTrue((view(R.id.settings_adult_switch) as MaterialSwitch).isChecked)
        view(R.id.settings_adult_toggle).performClick()
        assertFalse(settings.isAllowAdults)
        assertFalse((view(R.id.settings_adult_switch) as MaterialSwitch).isChecked)
    }

    @Test
    fun liveSourceIsTheValueTheChannelsRead() {
        // Picking the flow option stores "flow" and marks only that option selected; a click on
        // the row itself then stores "global" and moves the selection and the value text with it.
        view(R.id.settings_source_flow).performClick()
        assertEquals("flow", settings.liveSource)
        assertTrue(view(R.id.settings_source_flow).isSelected)
        assertFalse(view(R.id.settings_source_global).isSelected)
        view(R.id.settings_live_source).performClick()
        assertEquals("global", settings.liveSource)
        assertTrue(view(R.id.settings_source_global).isSelected)
        assertEquals(context.getString(R.string.settings_source_global), text(R.id.settings_live_source, R.id.item_value))
    }

    @Test
    fun clearingTheHistoriesEmptiesTheStores() {
        // Seeds each store's raw preference with one entry in its stored JSON form, committed
        // synchronously.
        RecentsStore.prefs.edit().putString("recents_v1", """[{"item":{"contentId":"c1","name":"Uno"},"openedAt":1}]""").commit()
        SearchHistory.prefs.edit().putString("searches_v1", """["drama"]""").commit()
        // Dropping the in-memory lists makes both stores reload from the preferences just written,
        // which the size check of 1 confirms.
        RecentsStore.items = null
        SearchHistory.cachedSearches = null
        assertEquals(1, RecentsStore.instance.recents.size)

        // The in-memory lists and row texts change at once, but the stored keys are checked only
        // after awaitMain sees both removed.
        view(R.id.settings_clear_history).performClick()
        view(R.id.settings_clear_searches).performClick()
        assertTrue(RecentsStore.instance.recents.isEmpty())
        assertTrue(SearchHistory.INSTANCE.searches.isEmpty())
        assertEquals(context.getString(R.string.settings_cleared), text(R.id.settings_clear_history, R.id.item_value))
        assertEquals(context.getString(R.string.settings_cleared), text(R.id.settings_clear_searches, R.id.item_value))
        awaitMain { !RecentsStore.prefs.contains("recents_v1") && !SearchHistory.prefs.contains("searches_v1") }
        assertFalse(RecentsStore.prefs.contains("recents_v1"))
        assertFalse(SearchHistory.prefs.contains("searches_v1"))
    }

    @Test
    fun versionLabelShowsTheInstalledVersion() {
        // The expected label is settings_version formatted with the installed package's
        // versionName, read from the package manager.
        val version = context.packageManager.getPackageInfo(context.packageName, 0).versionName
        assertEquals(context.getString(R.string.settings_version, version), (view(R.id.settings_version) as TextView).text.toString())
    }

    @Test
    fun updateRowChecksAndItsStatusFollowsTheUpdater() {
        // Clicking the row runs a check against the stub; once the value reads update_install, the
        // subtitle names the release 4.0.1 the stub offers.
        view(R.id.settings_update).performClick()
        awaitMain { text(R.id.settings_update, R.id.item_value) == context.getString(R.string.update_install) }
        assertEquals(context.getString(R.string.update_available, "4.0.1"), text(R.id.settings_update, R.id.item_subtitle))

        // Setting the state directly and then idling the main looper shows the row follows
        // Updater.state: Downloading at 42 gives the downloading subtitle and "42%".
        Updater.state.value = Downloading(AppRelease(401, "4.0.1", "${stub.baseUrl}/app/apk/x", null), 42)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(context.getString(R.string.update_downloading, "4.0.1"), text(R.id.settings_update, R.id.item_subtitle))
        assertEquals("42%", text(R.id.settings_update, R.id.item_value))
    }
}
