package com.norromex.shell

import android.app.UiModeManager
import android.content.res.Configuration
import android.os.Bundle
import app.util.AppHelpers
import android.view.KeyEvent
import android.view.Menu
import android.view.View
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.leanback.widget.HorizontalGridView
import androidx.lifecycle.lifecycleScope
import app.browse.BrowseFragment
import app.channels.ChannelsFragment
import app.launch.Destination
import app.launch.InsetsListener
import app.launch.KeyInputTarget
import app.launch.LifecycleStartJob
import app.launch.UpdateCheckJob
import app.reels.ReelBrowseFragment
import app.settings.SettingsFragment
import app.ui.categories.BrowseColumnsFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlinx.coroutines.launch
import search.SearchFragment

class MainActivity : AppCompatActivity() {
    private var scrimView: View? = null
    private var railView: TvRailView? = null
    private var bottomNav: BottomNavigationView? = null
    private val tvDetected by lazy {
        val uiModeManager = getSystemService(UI_MODE_SERVICE) as? UiModeManager
        return@lazy uiModeManager?.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION
    }
    /**
     * Starts enabled, and it turns itself off while handing back on to let the activity close.
     */
    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // If fragment signals it can go back internally consume back event.
            if ((currentFragment() as? KeyInputTarget)?.handleBack() == true) return
            // Otherwise, if it is not currently at what activity considers being home navigate to that.
            if (currentDestination != Destination.HOME) {
                navigateTo(Destination.HOME, null)
                return
            }
            // Otherwise continue, allowing back to close the activity.
            isEnabled = false
            // Dispatch again with this callback off so the next handler, or the default finish,
            // runs; then on again, for an activity that the default only moved to the back.
            onBackPressedDispatcher.onBackPressed()
            isEnabled = true
        }
    }
    /**
     * Set while navigateTo() updates the selected item, so the listener does not start a second
     * navigation.
     */
    private var bottomNavIgnoreSelection = false
    private var currentDestination: Destination? = null
    // Focus restored after rail collapses.
    private var savedFocus: View? = null
    // Override which destination is returned to.
    private var returnTo: Destination? = null

    private fun fragmentTag(destination: Destination) = "dest:${destination.name}"

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Check if current fragment wants to handle this event.
        if ((currentFragment() as? KeyInputTarget)?.handleKeyEvent(event) == true) return true
        // Otherwise, on TV fall through to handle TV-specific behaviors.
        if (tvDetected && event.action == KeyEvent.ACTION_DOWN && event.repeatCount == 0) when (event.keyCode) {
            // Pressing left key while in content expands nav rail.
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                val rail = railView
                val focused = currentFocus
                if (rail != null && !rail.expanded && focused != null && !rail.hasFocus()) {
                    if (handleLeftKey(focused, rail)) return true
                }
            }
        }
        // Fall through to handle normally.
        return super.dispatchKeyEvent(event)
    }

    private fun handleLeftKey(focused: View, rail: TvRailView): Boolean {
        // Look for a horizontal grid holding the focused view.
        var grid: View? = focused
        // Climb the parent chain; this ends at the top of the tree, where parent is not a View.
        while (grid != null && grid !is HorizontalGridView) {
            grid = grid.parent as? View
        }

        if (grid != null) {
            // Inside a grid, only expand once the first item is selected.
            if ((grid as HorizontalGridView).selectedPosition > 0) return false
        } else {
            // Outside a grid, expand unless focus would move left to a view outside the rail.
            var leftNeighbour: View? = focused.focusSearch(View.FOCUS_LEFT)
            // A null result, or focus staying on the same view, means left has nowhere to go, so
            // the rail opens.
            if (leftNeighbour != null && leftNeighbour != focused) {
                while (leftNeighbour != null && leftNeighbour !is TvRailView) {
                    leftNeighbour = leftNeighbour.parent as? View
                }
                // The left neighbour is outside the rail, so normal focus movement handles the
                // key.
                if (leftNeighbour == null) return false
            }
        }

        // If we get this far, then expand rail.
        savedFocus = currentFocus
        scrimView?.let {
            it.visibility = View.VISIBLE
            it.alpha = 0f
            it.animate().alpha(1.0f).setDuration(180).start()
        }
        // dispatchKeyEvent already checked this, so it matters only if the method is reached
        // another way.
        if (!rail.expanded) {
            rail.apply {
                // expanded works as the "rail open" flag; internalHideRail() returns early unless
                // it is true.
                expanded = true
                items.values.forEach {
                    with(it.rootLayout) {
                        // Rail items are only focusable while the rail is open, so d-pad focus
                        // cannot land on them when it is closed.
                        isFocusable = true
                        isFocusableInTouchMode = true
                    }
                    it.labelText.run {
                        visibility = View.VISIBLE
                        alpha = 0f
                        animate().alpha(1.0f).setDuration(160).setStartDelay(60).start()
                    }
                }
                binding.expandedShade.visibility = View.VISIBLE
                binding.expandedShade.let {
                    it.alpha = 0f
                    it.animate().alpha(1.0f).setDuration(180).start()
                }
                animateTo(panelWidth)
                // Focus goes to the item for the selected destination, if there is one.
                items[current]?.let { it.rootLayout.requestFocus() }
            }
        }
        (currentFragment() as? KeyInputTarget)?.setExpanded(true)
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Do this first.
        AppHelpers.applyTheme(this)

        // AppHelpers.applyTheme runs before super.onCreate and AppHelpers.enableEdgeToEdge after it; the order is kept as written.
        super.onCreate(savedInstanceState)

        AppHelpers.enableEdgeToEdge(this)

        setContentView(R.layout.activity_main)

        // Pick soft input mode based on whether running on TV.
        if (tvDetected) {
            // On TV the keyboard starts hidden and only shows when a field asks for it.
            @Suppress("DEPRECATION")
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                    or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        } else {
            @Suppress("DEPRECATION")
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }

        // Fetch UI elements.
        railView = findViewById(R.id.compose)
        scrimView = findViewById(R.id.scrim)
        bottomNav = findViewById(R.id.bottom_nav)

        // Setup rail UI.
        railView?.apply {
            onSelect = { destination: Destination ->
                internalHideRail(false)
                navigateTo(destination, null)
            }
            onDismiss = {
                internalHideRail(true)
            }
        }

        // Setup bottom nav.
        bottomNav?.apply {
            // Initialize.
            val inBottomNav = Destination.entries.filter { it.inBottomNav }
            inBottomNav.forEach { destination ->
                menu.add(Menu.NONE, destination.ordinal, Menu.NONE, destination.title)
                    .setIcon(destination.icon)
            }
            setOnItemSelectedListener {
                if (bottomNavIgnoreSelection) return@setOnItemSelectedListener true
                navigateTo(Destination.entries[it.itemId], null)
                true
            }
            // Reselecting the current tab does nothing.
            setOnItemReselectedListener { if (currentDestination != Destination.entries[it.itemId]) navigateTo(Destination.entries[it.itemId], null) }

            // Figure out insets.
            val container = parent as View
            val fragmentContainer = this@MainActivity.findViewById<View>(R.id.fragment_container)
            val systemInsets = this@MainActivity.findViewById<View>(R.id.system_insets)
            // Window insets are handled on the parent container, which is given both the system
            // insets view and the fragment container.
            ViewCompat.setOnApplyWindowInsetsListener(container, InsetsListener(this, systemInsets, fragmentContainer))

            // Leave insets of the bottom nav itself untouched.
            ViewCompat.setOnApplyWindowInsetsListener(this) { _, insets ->
                insets
            }
        }

        // Setup back callback.
        onBackPressedDispatcher.addCallback(this@MainActivity, backCallback)

        // Figure out destination to show.
        var destination: Destination? = null
        // If we have previous saved state, then return to it.
        savedInstanceState?.getString("destination")?.let {
            // valueOf throws if the saved name no longer matches an entry.
            destination = Destination.valueOf(it)
        }
        // Fall back to home.
        if (destination == null) {
            destination = Destination.HOME
        }
        // Navigate to destination.
        navigateTo(destination!!, null)

        // Only on first creation.
        if (savedInstanceState == null) {
            lifecycleScope.launch {
                // Runs only on first creation, not after recreation from saved state.
                UpdateCheckJob(this@MainActivity).run()
            }
        }

        lifecycleScope.launch {
            LifecycleStartJob(this@MainActivity).run()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only the name is saved; onCreate turns it back into a Destination.
        currentDestination?.name?.let { outState.putString("destination", it) }
    }

    private fun internalHideRail(restoreFocus: Boolean) {
        val rail = railView ?: return
        // Closing an already closed rail does nothing, so repeated dismiss calls are harmless.
        if (!rail.expanded) return
        rail.apply {
            expanded = false
            items.values.forEach {
                with(it.rootLayout) {
                    isFocusable = false
                    isFocusableInTouchMode = false
                }
                it.labelText.run {
                    // Cancel any running label fade-in so it cannot make the label visible again
                    // after it is hidden.
                    animate().cancel()
                    visibility = View.GONE
                }
            }
            binding.expandedShade.animate()
                .alpha(0.0f)
                .setDuration(180)
                .withEndAction {
                    binding.expandedShade.visibility = View.GONE
                }.start()
            animateTo(railWidth)
        }
        (currentFragment() as? KeyInputTarget)?.setExpanded(false)
        scrimView?.let {
            it.animate()
                .alpha(0f)
                .setDuration(180)
                .withEndAction {
                    // Hidden only after the fade ends so the scrim fades out instead of vanishing
                    // at once.
                    it.visibility = View.GONE
                }.start()
        }
        if (restoreFocus) {
            val focus = savedFocus
            // The saved view may have been detached or hidden while the rail was open; if so, or
            // if it refuses focus, the fragment takes focus.
            if (focus == null || !focus.isAttachedToWindow || !focus.isShown || !focus.requestFocus()) {
                (currentFragment() as? KeyInputTarget)?.run {
                    takeFocus()
                }
            }
        }
        // Cleared in every case so no stale view is kept.
        savedFocus = null
    }

    private fun currentFragment() = currentDestination?.let {
        supportFragmentManager.findFragmentByTag(fragmentTag(it))
    }

    fun navigateTo(destination: Destination, returnTo: Destination?) {
        // A returnTo equal to the destination itself is dropped.
        this.returnTo = if (returnTo != null && returnTo != destination) returnTo else null
        // Navigating to the current destination only gives focus back to its fragment.
        if (destination == currentDestination) {
            (currentFragment() as? KeyInputTarget)?.run {
                takeFocus()
            }
            return
        }
        val newFragment: Fragment
        supportFragmentManager.beginTransaction().apply {
            // Hide current fragment.
            currentFragment()?.let { hide(it) }
            // Get and show or create new fragment.
            newFragment = supportFragmentManager.findFragmentByTag(fragmentTag(destination)) ?: when (destination) {
                Destination.HOME -> BrowseFragment()
                Destination.ALL_CHANNELS -> app.catalog.browse.BrowseFragment()
                Destination.CHANNELS -> ChannelsFragment()
                Destination.CATEGORIES -> BrowseColumnsFragment()
                Destination.REELS -> ReelBrowseFragment()
                Destination.SEARCH -> SearchFragment()
                Destination.SETTINGS -> SettingsFragment()
            }
            if (newFragment.isAdded) show(newFragment)
            else add(R.id.fragment_container, newFragment, fragmentTag(destination))
        }.commitNow()
        // Set after commit is queued; currentFragment() above still resolved the old destination.
        currentDestination = destination
        railView?.setCurrent(destination)
        bottomNav?.let {
            if (destination.inBottomNav) {
                bottomNavIgnoreSelection = true
                // Setting selectedItemId fires the selection listener, which the flag makes a
                // no-op.
                it.selectedItemId = destination.ordinal
                bottomNavIgnoreSelection = false
            }
        }
        // Let the new fragment take focus.
        (newFragment as? KeyInputTarget)?.run {
            takeFocus()
        }
    }
}
