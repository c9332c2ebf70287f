package app.player

import android.util.Log
import com.norromex.R
import com.norromex.player.PlayerActivity
import java.util.concurrent.CancellationException

suspend fun nextEpisodeContinuation(activity: PlayerActivity, vod: VodItem) {
    val a = activity
    try {
        val next = a.streamSourceHolder.nextEpisode(vod.seriesId, vod.contentId)
        // The user may have switched content during the lookup; the result is then dropped without
        // changing the UI.
        if (a.content != vod) return
        a.loading = false
        if (next == null) {
            // End of the series: revert to idle.
            a.titleShown = false
            a.updateChromeVisibility()
            a.updatePlayPauseButton()
            a.showOverlay()
        } else {
            // Swap the intent so applyIntent() reads the new episode, then reload in place.
            val newIntent = PlayerActivity.newIntent(a, next.contentId, next.seriesId, next.title)
            // Replaced before applyIntent so later reads of the activity intent also see the new
            // episode.
            a.intent = newIntent
            // Clearing the job first means startPlayback does not treat this running job as an
            // existing load.
            a.loadJob = null
            a.applyIntent(newIntent)
            a.resetUi()
            a.startPlayback(resume = false)
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Log.w("PlayerActivity", "Failed to find the next episode", e)
        a.showError(a.getString(R.string.error_next_episode), a.getString(R.string.retry), restart = true, card = false)
    }
}
