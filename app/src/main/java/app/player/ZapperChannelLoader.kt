/*
 * Fetches one source's channel list on the IO dispatcher and stores it on the activity for the
 * zapper. Failures other than cancellation are only logged, leaving the previous list.
 */
package app.player

import android.util.Log
import app.channels.LiveRepository
import com.norromex.player.PlayerActivity
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ZapperChannelLoader(
    private val source: String,
    private val activity: PlayerActivity,
) {
    suspend fun load() {
        try {
            val channels = withContext(Dispatchers.IO) { LiveRepository.fetchChannelList(source) }
            // The result is discarded if the activity switched source while fetching.
            if (source == activity.sourceKind) activity.channelList = channels
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.w("PlayerActivity", "Failed to load $source channels for the zapper", e)
        }
    }
}
