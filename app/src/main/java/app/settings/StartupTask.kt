package app.settings

import app.update.Updater

/** Passes every state the updater publishes to the status collector. */
class StartupTask(private val owner: SettingsFragment) {
    suspend fun run() {
        // Collection does not return on its own and runs until the coroutine is cancelled.
        Updater.stateFlow.collect(StatusCollector(owner))
    }
}
