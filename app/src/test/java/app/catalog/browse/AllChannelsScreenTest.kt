/*
 * Drives BrowseFragment inside a bare FragmentActivity under Robolectric, with the settings' API
 * base URL pointed at a StubServer. The first test seeds two recents from the home rails and waits
 * for the row adapter to fill. It then checks the row order and removes a recent through the long
 * press and its confirmation dialog. The second test clicks a rail tile and the hero card's action
 * and inspects the intents each one starts. setUp runs before any fragment is created, so each
 * fragment reads the server's URL and a reset recents store.
 */
package app.catalog.browse

import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.catalog.CatalogItem
import app.catalog.ContentRepository
import app.catalog.HomeRail
import app.catalog.RecentEntry
import app.catalog.RecentsStore
import app.rows.TileRow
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
import org.robolectric.shadows.ShadowDialog
import stubs.StubServer
import testing.waitFor

/** The all-channels screen against the stand-in server, opened in a plain activity. */
@RunWith(RobolectricTestRunner::class)
class AllChannelsScreenTest {
    /**
     * Built with each test instance, so before setUp. JUnit makes a new instance per test method,
     * so every test gets its own server, which tearDown closes.
     */
    private val stub: StubServer = StubServer.start(0)

    @Before
    fun setUp() {
        val context = RuntimeEnvironment.getApplication()
        SettingsStore(context).setApiBaseUrl(stub.baseUrl)
        // Resets the shared recents singleton so entries from an earlier test can't show up in the
        // rows this test counts.
        RecentsStore.items = null
    }

    @After
    fun tearDown() = stub.close()

    @Test
    fun railsAppearAndARecentIsRemovedAfterTheConfirmation() {
        val rails = ContentRepository.homeColumns()
        // Takes the first two items across all rails in rail order. watched[0] is added first, yet
        // it is the one expected to remain after tile 0 is removed, so the recents row shows the
        // latest addition first.
        val watched = rails.flatMap { (it as HomeRail).items as List<CatalogItem> }.take(2)
        watched.forEach { RecentsStore.instance.addRecent(it) }

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = BrowseFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // More than one row means the recents row and at least one rail have arrived, since the
        // rows load asynchronously.
        waitFor { (fragment.rowAdapter?.rows?.size ?: 0) > 1 }
        val rows = fragment.rowAdapter!!.rows.map { it as TileRow }
        // Expected order: the recents row keyed "recents" first, then one row per home rail, keyed
        // by rail id in the repository's order.
        assertEquals(listOf("recents") + rails.map { (it as HomeRail).id }, rows.map { it.key })
        assertEquals(View.GONE, fragment.requireView().findViewById<View>(R.id.loading_label).visibility)

        // A long press on a recent asks first; the confirmation removes it from the store and the row.
        val recents = rows[0]
        val removed = recents.tiles!![0] as CatalogItem
        // The long press returns true to claim the event but only opens the dialog, so the store
        // still holds both recents until confirm is clicked.
        assertTrue(fragment.onTileLongPressed(recents, removed))
        assertEquals(2, RecentsStore.instance.recents.size)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirm).performClick()
        // Idling the main looper runs the work posted by the confirm click before the store and
        // the adapter are read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(watched[0].contentId), RecentsStore.instance.recents.map { (it as RecentEntry).item.contentId })
        // Re-reads row 0 from the adapter instead of reusing recents, so the check covers what the
        // adapter holds now.
        val after = fragment.rowAdapter!!.rows[0] as TileRow
        assertEquals(listOf(watched[0].contentId), after.tiles!!.map { (it as CatalogItem).contentId })
    }

    @Test
    fun aRailTileOpensItsTitleAndTheHerosPlayStartsItsFirstEpisode() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = BrowseFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val list = fragment.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rows)
        // The hero card sits at list position 0, so position 1 shows rowAdapter's first row. The
        // wait ends once that row's row_tiles has at least one child to click.
        waitFor { list.findViewHolderForAdapterPosition(1)?.itemView?.findViewById<android.view.ViewGroup>(R.id.row_tiles)?.childCount ?: 0 > 0 }
        val rail = fragment.rowAdapter!!.rows[0] as TileRow
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<android.view.ViewGroup>(R.id.row_tiles).getChildAt(0).performClick()
        // nextStartedActivity takes the recorded intent off the queue, so the hero check below
        // sees only the player launch.
        val title = shadowOf(activity).nextStartedActivity
        assertEquals("com.norromex.title.TitleActivity", title.component!!.className)
        assertEquals((rail.tiles!![0] as CatalogItem).contentId, title.getStringExtra("contentId"))

        val hero = list.findViewHolderForAdapterPosition(0)!!.itemView
        hero.findViewById<View>(R.id.hero_card_action).performClick()
        // The hero's play button starts the player asynchronously. peek waits without consuming
        // the intent, leaving it for the next line.
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        val player = shadowOf(activity).nextStartedActivity
        assertEquals("com.norromex.player.PlayerActivity", player.component!!.className)
        val series = fragment.stageAdapter!!.stage!!
        assertEquals(series.contentId, player.getStringExtra("seriesId"))
        // The title is the series name, a middle dot and E1; a series named X gives "X · E1".
        assertEquals(series.name + " · E1", player.getStringExtra("title"))
    }
}
