package app.settings

import app.update.Updater

/** Runs one update check. */
class RefreshWorker {
    suspend fun run() {
        // Suspends until the check finishes.
        Updater.runCheck()
    }
}
