/*
 * Asks the updater for the latest release and, for version codes above 400, shows an update
 * dialog. Shown versions are recorded in shared preferences.
 */
package app.launch

import android.content.Context
import app.catalog.browse.ActionRunnable
import app.update.AppRelease
import app.update.Updater
import com.norromex.shell.MainActivity
import com.norromex.shell.R
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

class UpdateCheckJob(private val act: MainActivity) {
    suspend fun run() {
        // Runs the check in this coroutine; a null release ends the job.
        val latest = suspendCoroutineUninterceptedOrReturn<AppRelease?> { Updater.runCheck(it) }
        if (latest == null) return
        val prefs = act.applicationContext
            .getSharedPreferences("ltdz_settings", Context.MODE_PRIVATE)
        val now = System.currentTimeMillis()
        val lastShownCode = prefs.getInt("update_prompted_code", 0)
        val lastShownAt = prefs.getLong("update_prompted_at", 0L)
        // A version code not yet prompted is shown at once; a known one again only after a day.
        val show = latest.versionCode > 400 &&
            (latest.versionCode > lastShownCode || now - lastShownAt !in 0L until 86400000L)
        // E.g. code 405 already prompted 3 hours ago is skipped, but shows after 25 hours. A clock
        // set back before the stored time also falls outside the window and shows.
        if (!show) return
        // Both keys are saved before the dialog opens, so a repeat run within a day stays quiet.
        prefs.edit().putInt("update_prompted_code", latest.versionCode).apply()
        prefs.edit().putLong("update_prompted_at", now).apply()
        DialogFactory.showDialog(
            act,
            act.getString(R.string.update_available, latest.versionName),
            act.getString(R.string.update_now),
            act.getString(R.string.update_later),
            ActionRunnable(act, 2, latest)
        )
    }
}
