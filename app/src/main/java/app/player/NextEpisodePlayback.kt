/*
 * Looks up the episode that follows the given one and, if the activity still shows that item,
 * either returns the player to idle at the end of a series or reloads playback in place with a new
 * intent for the next episode. Cancellation is rethrown so it reaches the caller's coroutine; any
 * other failure is logged and shown as a restartable error.
 */
package app.player

import android.util.Log
import com.norromex.R
import com.norromex.player.PlayerActivity
import java.util.concurrent.CancellationException

suspend fun playNextEpisode(activity: PlayerActivity, vod: VodItem) {
    try {
        val next = activity.episodeSequence.nextEpisode(vod.seriesId, vod.contentId)
        // The lookup suspends, so the user may have switched content in the meantime; if the
        // current content no longer equals vod, the result is dropped without touching the UI.
        if (activity.content != vod) return
        activity.loading = false
        if (next == null) {
            // End of the series: revert to idle.
            activity.titleShown = false
            activity.updateChromeVisibility()
            activity.updatePlayPauseButton()
            activity.showOverlay()
        } else {
            // Swap the intent so applyIntent() reads the new episode, then reload in place.
            val newIntent = PlayerActivity.newIntent(activity, next.contentId, next.seriesId, next.title)
            activity.intent = newIntent
            activity.loadJob = null
            activity.applyIntent(newIntent)
            activity.resetUi()
            activity.startPlayback(resume = false)
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Log.w("PlayerActivity", "Failed to find the next episode", e)
        activity.showError(activity.getString(R.string.error_next_episode), activity.getString(R.string.retry), restart = true, card = false)
    }
}
