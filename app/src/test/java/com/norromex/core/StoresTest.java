/*
 * Checks the application start and the preference-backed stores for recents, searches and reel
 * progress, as they read back after a simulated restart. The stores write in the background, so
 * awaitWrite polls the raw preference string until the expected part appears. restart then clears
 * each store's in-memory cache and runs the application's onCreate again, so the next read comes
 * from preferences alone. Tests also seed raw JSON directly to check how the stores parse entries,
 * drop incomplete ones and treat empty or broken values.
 */
package com.norromex.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import app.catalog.CatalogItem;
import app.catalog.Poster;
import app.catalog.RecentEntry;
import app.catalog.RecentsStore;
import app.reels.ReelProgress;
import app.reels.ReelProgressStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import search.SearchHistory;

/** The application start and its three preference stores, across a restart of the app. */
@RunWith(RobolectricTestRunner.class)
public class StoresTest {

    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** Waits for the store's background write of {@code key}. */
    private static void awaitWrite(SharedPreferences prefs, String key, String part) throws InterruptedException {
        // Up to 100 checks 50 ms apart, about 5 s; String.valueOf turns a missing value into
        // "null", so polling just continues, and a timeout returns silently for the assertions to
        // catch.
        for (int i = 0; i < 100 && !String.valueOf(prefs.getString(key, null)).contains(part); i++) {
            Thread.sleep(50);
        }
    }

    /** What a new process does: the in-memory mirrors are gone and the app starts again. */
    private static void restart() {
        RecentsStore.items = null;
        SearchHistory.cachedSearches = null;
        ReelProgressStore.cache = null;
        // As appStartsAndSetsUpItsStores checks, onCreate is what leaves the stores' prefs set.
        RuntimeEnvironment.getApplication().onCreate();
    }

    @Test
    public void appStartsAndSetsUpItsStores() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof LtdzApp);
        assertTrue(RecentsStore.prefs != null && SearchHistory.prefs != null && ReelProgressStore.prefs != null);
    }

    @Test
    public void recentsAndSearchesReadBackAfterRestart() throws Exception {
        // Starts from an empty list, so recents left by another test can't shift the positions
        // checked.
        RecentsStore.saveRecents(new ArrayList());
        CatalogItem movie = new CatalogItem("m1", "Uno", "One", "movie", Arrays.asList("Drama", "Adult"), "2021-05-03", null,
                new Poster("http://x/p.jpg", "poster", "300x450"), new ArrayList(Arrays.asList(new Poster("http://x/s.jpg", "stage", null))));
        CatalogItem series = new CatalogItem("s1", "Dos", null, "series", new ArrayList(), null, "v", null, new ArrayList());
        RecentsStore.instance.addRecent(movie);
        RecentsStore.instance.addRecent(series);
        // Re-adding movie still leaves two entries with movie first, so an item is kept once and
        // moved to the front.
        RecentsStore.instance.addRecent(movie);
        SearchHistory.INSTANCE.addSearch(" lobo ");
        SearchHistory.INSTANCE.addSearch("x");
        SearchHistory.INSTANCE.addSearch("mar");
        // The expected list is LOBO then mar: the one-letter query isn't kept, and LOBO replaces "
        // lobo ", which differs only in case and surrounding spaces.
        SearchHistory.INSTANCE.addSearch("LOBO");
        // Waits until the stored JSON holds the m1 item followed by its openedAt.
        awaitWrite(prefs("ltdz_recents"), "recents_v1", "\"m1\"},\"openedAt\"");
        awaitWrite(prefs("ltdz_searches"), "searches_v1", "LOBO");

        restart();

        List recents = RecentsStore.instance.getRecents();
        assertEquals(2, recents.size());
        assertEquals(movie, ((RecentEntry) recents.get(0)).item);
        assertEquals(series, ((RecentEntry) recents.get(1)).item);
        assertEquals(Arrays.asList("LOBO", "mar"), SearchHistory.INSTANCE.getSearches());
    }

    @Test
    public void recentsKeepTheNewestTwenty() throws Exception {
        RecentsStore.saveRecents(new ArrayList());
        // Adds 25 items, c0 to c24; keeping 20 drops the five oldest, so c24 comes first and c5
        // last.
        for (int i = 0; i < 25; i++) {
            RecentsStore.instance.addRecent(new CatalogItem("c" + i, "T" + i, null, "movie", new ArrayList(), null, null, null, new ArrayList()));
        }
        awaitWrite(prefs("ltdz_recents"), "recents_v1", "\"c24\"");
        restart();
        List recents = RecentsStore.instance.getRecents();
        assertEquals(20, recents.size());
        assertEquals("c24", ((RecentEntry) recents.get(0)).item.contentId);
        assertEquals("c5", ((RecentEntry) recents.get(19)).item.contentId);
    }

    @Test
    public void reelProgressReadsBackAfterRestart() {
        // Three entries: r1 in full, one without an id, and r2 with only an id and chapter 4.
        prefs("ltdz_reels").edit().putString("progress_v1", "[{\"reel\":{\"id\":\"r1\",\"title\":\"Amor\",\"episodes\":30},"
                + "\"chapter\":0,\"positionMs\":61000,\"watchedAt\":5},{\"reel\":{\"title\":\"sin id\"}},{\"reel\":{\"id\":\"r2\"},\"chapter\":4}]").commit();
        restart();
        List<ReelProgress> progress = ReelProgressStore.INSTANCE.getProgress();
        // The entry without an id is dropped; r1's stored chapter 0 reads back as 1, and r2,
        // stored without a title, gets "Sin título".
        assertEquals(2, progress.size());
        assertEquals("r1", progress.get(0).reel.id);
        assertEquals(1, progress.get(0).chapter);
        assertEquals(61000L, progress.get(0).positionMs);
        assertEquals("Sin t\u00edtulo", progress.get(1).reel.title);
    }

    @Test
    public void emptyOrBrokenPreferencesReadAsEmpty() {
        // putString with null removes the key, so the three cases are no value, an empty string
        // and unparsable JSON; each value also serves as the assertion message.
        for (String stored : new String[] {null, "", "{oops"}) {
            prefs("ltdz_recents").edit().putString("recents_v1", stored).commit();
            prefs("ltdz_searches").edit().putString("searches_v1", stored).commit();
            prefs("ltdz_reels").edit().putString("progress_v1", stored).commit();
            restart();
            assertTrue(stored, RecentsStore.instance.getRecents().isEmpty());
            assertTrue(stored, ReelProgressStore.INSTANCE.getProgress().isEmpty());
            assertTrue(stored, SearchHistory.INSTANCE.getSearches().isEmpty());
        }
    }
}
