package app.channels

import android.util.Log
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads the channels for the [channelId] in effect when the load began and renders them. A selection
 * changed mid-fetch makes the response a leftover, so it is dropped.
 *
 * @property channelId The key whose channels this load fetches.
 * @property fragment The live TV screen whose grid is filled on success.
 */
internal class LiveChannelLoader(private val channelId: String, private val fragment: ChannelsFragment) {

    /**
     * Fetches the channels for [channelId] and renders them, dropping a leftover response for a
     * selection that is no longer current or surfacing a fetch error in its place.
     */
    suspend operator fun invoke() {
        try {
            val programs = withContext(Dispatchers.IO) {
                LiveRepository.fetchChannelList(channelId)
            }
            // A selection changed mid-fetch with this response a leftover; drop it.
            if (channelId != fragment.source) return
            fragment.channels = programs
            ChannelsFragment.applyFilter(fragment)
        } catch (cancelled: CancellationException) {
            // Cancellation is rethrown so a cancelled load shows no error message.
            throw cancelled
        } catch (failure: Exception) {
            Log.w("LiveGridFragment", "Failed to load $channelId channels", failure)
            fragment.showStatus(
                fragment.getString(R.string.err_programs, failure.message ?: failure.javaClass.simpleName),
            )
        }
    }
}
