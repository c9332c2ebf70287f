package app.settings

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

/** Collects the updater state while the settings view is started. */
class RepeatOnLifecycle(private val owner: SettingsFragment) {
    suspend fun run() {
        // The block is cancelled when the view stops and started again on start, so collection
        // runs only while the view is visible.
        owner.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            StartupTask(owner).run()
        }
    }
}
