package app.player

import android.util.Log
import app.channels.LiveRepository
import com.norromex.player.PlayerActivity
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ZapperChannelLoader(
    private val label: String,
    private val activity: PlayerActivity,
) {
    suspend fun load() {
        try {
            val sourceKind = withContext(Dispatchers.IO) { LiveRepository.fetchChannelList(label) }
            // The fetch can outlast a source switch, so the list is kept only if the activity
            // still shows this source.
            if (label == activity.sourceKind) activity.channelList = sourceKind
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation propagates instead of being logged as a load
            // failure.
            throw e
        } catch (e: Exception) {
            Log.w("PlayerActivity", "Failed to load $label channels for the zapper", e)
        }
    }
}
