/*
 * Feeds Updater.eventFlow events into a ToastPresenter for the activity.
 */
package app.launch

import app.update.Updater
import com.norromex.shell.MainActivity

class StartupJob(private val act: MainActivity) {
    suspend fun run() {
        Updater.eventFlow.collect(ToastPresenter(act))
    }
}
