/*
 * Robolectric tests of MainActivity's navigation, run on TV qualifiers for the rail and on the
 * default setup for the bottom navigation. launch() builds the activity and drains the main
 * looper. shown() reads the single visible fragment and maps its "dest:" tag back to a
 * Destination, so each test can assert which screen is on top. Before every test the server
 * address is stored and an update is marked as already prompted, which keeps the update dialog out
 * of the way. The last test clears those preferences so that the dialog does come up.
 */
package com.norromex.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.launch.Destination;
import app.settings.SettingsStore;

import java.util.Arrays;
import java.util.List;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.StubServer;

/** The shell: start on HOME, the seven destinations from the rail and the bottom navigation, back, the update prompt. */
@RunWith(RobolectricTestRunner.class)
public class ShellTest {
    private StubServer stub;

    @Before
    public void start() throws Exception {
        stub = StubServer.start(0);
        Context app = RuntimeEnvironment.getApplication();
        new SettingsStore(app).setApiBaseUrl(stub.baseUrl);
        // Stores the largest int as the prompted code and now as the prompted time. commit()
        // writes synchronously, so the values are in place before any activity is built.
        app.getSharedPreferences("ltdz_settings", Context.MODE_PRIVATE).edit().putInt("update_prompted_code", Integer.MAX_VALUE)
                .putLong("update_prompted_at", System.currentTimeMillis()).commit();
    }

    @After
    public void stop() {
        stub.close();
    }

    private static MainActivity launch(boolean tv) {
        if (tv) {
            RuntimeEnvironment.setQualifiers("+television");
            shadowOf((UiModeManager) RuntimeEnvironment.getApplication().getSystemService(Context.UI_MODE_SERVICE))
                    .setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the fragment transactions and other work posted during setup, so shown() sees the
        // first destination.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Destination shown(MainActivity activity) {
        Destination visible = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                // Fails as soon as a second visible fragment turns up.
                assertEquals("one destination at a time", null, visible);
                // A tag "dest:HOME" is cut to "HOME" and becomes Destination.HOME. A visible
                // fragment with a null or shorter tag makes this throw, and an unknown name makes
                // valueOf throw.
                visible = Destination.valueOf(fragment.getTag().substring("dest:".length()));
            }
        }
        // Null when no fragment is visible.
        return visible;
    }

    @Test
    public void startsOnHomeAndOpensEachDestinationFromTheRail() {
        MainActivity activity = launch(true);
        assertEquals(Destination.HOME, shown(activity));
        TvRailView rail = activity.findViewById(R.id.compose);
        // Clicks every destination's rail item in enum order, idling after each click so the
        // transaction is committed before the check.
        for (Destination destination : Destination.entries) {
            rail.items.get(destination).rootLayout.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(destination, shown(activity));
        }
        rail.items.get(Destination.HOME).rootLayout.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After visiting every destination and coming back to HOME, the manager holds exactly one
        // fragment per entry, so a revisit reuses the existing fragment instead of adding a new
        // one.
        assertEquals("each fragment is created once", Destination.entries.size(), activity.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void dPadLeftAtTheContentsEdgeOpensTheRailAndBackClosesIt() {
        MainActivity activity = launch(true);
        TvRailView rail = activity.findViewById(R.id.compose);
        View tab = activity.findViewById(R.id.tab_movies);
        assertTrue(tab.requestFocus());
        // Robolectric's activity reports the focused view only as set here.
        shadowOf(activity).setCurrentFocus(tab);
        // Only the ACTION_DOWN half of the key is sent, so the rail has to open on key down.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the rail opens", rail.expanded);
        assertEquals(View.VISIBLE, rail.items.get(Destination.HOME).labelText.getVisibility());
        // HOME is the current destination, so the focus lands on its rail item.
        assertTrue("focus goes to the current destination", rail.items.get(Destination.HOME).rootLayout.isFocused());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("back closes the rail", rail.expanded);
        assertEquals(View.GONE, rail.items.get(Destination.HOME).labelText.getVisibility());
        assertEquals(Destination.HOME, shown(activity));
        // Back is used up by closing the rail, so HOME stays shown and the activity does not
        // finish.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void opensTheBottomNavigationsDestinationsAndBackGoesHomeThenCloses() {
        MainActivity activity = launch(false);
        BottomNavigationView nav = activity.findViewById(R.id.bottom_nav);
        List<Destination> five = Arrays.asList(Destination.HOME, Destination.ALL_CHANNELS, Destination.CHANNELS,
                Destination.CATEGORIES, Destination.REELS);
        assertEquals(five.size(), nav.getMenu().size());
        for (int i = 0; i < five.size(); i++) {
            // Each menu item's id is the ordinal of its Destination, in the same order as this
            // list, which is why setSelectedItemId takes ordinals.
            assertEquals(five.get(i).ordinal(), nav.getMenu().getItem(i).getItemId());
            nav.setSelectedItemId(five.get(i).ordinal());
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(five.get(i), shown(activity));
        }
        // From a screen that it doesn't show (settings, opened from a header), its selected item goes back there.
        activity.navigateTo(Destination.SETTINGS, null);
        // The loop left REELS selected, so this shows that picking the already selected id after a
        // jump to SETTINGS still navigates.
        nav.setSelectedItemId(Destination.REELS.ordinal());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Destination.REELS, shown(activity));
        // Back from REELS returns to HOME without finishing, and a second back from HOME finishes
        // the activity. isFinishing is set without idling the looper.
        activity.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Destination.HOME, shown(activity));
        assertFalse(activity.isFinishing());
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());
        // Where the default only moves the app to the back, back from another screen still goes home.
        activity.navigateTo(Destination.ALL_CHANNELS, null);
        activity.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Destination.HOME, shown(activity));
    }

    @Test
    public void theScreensSettingsAndSearchButtonsOpenTheirDestinations() {
        MainActivity activity = launch(false);
        // No idle follows these clicks, so the switch has to be visible to shown() as soon as
        // performClick returns.
        activity.findViewById(R.id.settings_button).performClick();
        assertEquals(Destination.SETTINGS, shown(activity));
        activity.navigateTo(Destination.HOME, null);
        activity.findViewById(R.id.explore_search).performClick();
        assertEquals(Destination.SEARCH, shown(activity));
        activity.navigateTo(Destination.ALL_CHANNELS, null);
        // The ALL_CHANNELS screen carries its own settings button inside its view, found through
        // its "dest:" tag.
        activity.getSupportFragmentManager().findFragmentByTag("dest:ALL_CHANNELS").requireView().findViewById(R.id.settings_button).performClick();
        assertEquals(Destination.SETTINGS, shown(activity));
    }

    @Test
    public void promptsForTheUpdateTheStandInOffers() throws Exception {
        // Clearing the file removes the prompted keys set in start() and also the stored server
        // address, which the next line writes back.
        RuntimeEnvironment.getApplication().getSharedPreferences("ltdz_settings", Context.MODE_PRIVATE).edit().clear().commit();
        new SettingsStore(RuntimeEnvironment.getApplication()).setApiBaseUrl(stub.baseUrl);
        MainActivity activity = launch(false);
        Dialog dialog = null;
        // Polls up to 100 times at 50 ms (about 5 s). The sleep lets real time pass for work off
        // the main looper, and idle() then runs whatever that work posted back to it.
        for (int i = 0; i < 100 && dialog == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            dialog = ShadowDialog.getLatestDialog();
        }
        assertNotNull("the update prompt", dialog);
        assertTrue(dialog.isShowing());
    }
}
