/*
 * Opens ColumnActivity with an intent from JsonViewHelpers.createColumnIntent and checks the grid
 * that the StubServer content fills. It covers the title, the "loaded de total" count, a tile that
 * starts TitleActivity with the item's id and kind, and a next-page request past the end that adds
 * nothing. Each test points the API base URL at a fresh StubServer.
 */
package com.norromex.browse

import app.settings.SettingsStore
import app.util.JsonViewHelpers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.StubServer
import testing.waitFor

/** A column's paged grid against the stand-in content API. */
@RunWith(RobolectricTestRunner::class)
class ColumnActivityTest {
    private lateinit var stub: StubServer
    private val context = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        stub = StubServer.start(0)
        SettingsStore(context).setApiBaseUrl(stub.baseUrl)
    }

    @After
    fun tearDown() = stub.close()

    @Test
    fun aColumnShowsItsTitlesWithTheCountAndATileOpensTheTitle() {
        val a = Robolectric.buildActivity(ColumnActivity::class.java, JsonViewHelpers.createColumnIntent(context, 22, "Series")).setup().get()
        assertEquals("Series", a.binding.titleLabel.text.toString())
        // Waits until the load job has finished with at least one item, so the count and adapter
        // size are final.
        waitFor { a.loadJob?.isActive == false && a.loadedCount > 0 }
        assertEquals("3 de 3", a.binding.countLabel.text.toString())
        assertEquals(3, a.adapter.itemCount)
        // Lays out the RecyclerView at 1080×1920 so it creates view holders; before a layout,
        // findViewHolderForAdapterPosition returns null.
        a.binding.grid.layout(0, 0, 1080, 1920)
        a.binding.grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val started = shadowOf(a).nextStartedActivity
        assertEquals("com.norromex.title.TitleActivity", started.component!!.className)
        assertEquals("s1", started.getStringExtra("contentId"))
        assertEquals("series", started.getStringExtra("kind"))
    }

    @Test
    fun pastTheLastPageNothingMoreIsAdded() {
        val a = Robolectric.buildActivity(ColumnActivity::class.java, JsonViewHelpers.createColumnIntent(context, 22, "Series")).setup().get()
        waitFor { a.loadJob?.isActive == false && a.loadedCount > 0 }
        // With 3 of 3 already loaded, asking for another page must leave the items, the total and
        // the label unchanged.
        a.loadNextPage()
        waitFor { a.loadJob?.isActive == false }
        assertEquals(3, a.adapter.itemCount)
        assertEquals(3, a.totalCount)
        assertEquals("3 de 3", a.binding.countLabel.text.toString())
    }
}
