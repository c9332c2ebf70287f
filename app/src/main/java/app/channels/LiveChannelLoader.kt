package app.channels

import android.util.Log
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads the channels for the [source] in effect when the load began and renders them. A selection
 * changed mid-fetch makes the response a leftover, so it is dropped.
 *
 * @property source The key whose channels this load fetches.
 * @property fragment The live TV screen whose grid is filled on success.
 */
internal class LiveChannelLoader(private val source: String, private val fragment: ChannelsFragment) {

    /**
     * Fetches the channels for [source] and renders them, dropping a leftover response for a
     * selection that is no longer current or surfacing a fetch error in its place.
     */
    suspend operator fun invoke() {
        try {
            val channels = withContext(Dispatchers.IO) {
                LiveRepository.fetchChannelList(source)
            }
            // A selection changed mid-fetch with this response a leftover; drop it.
            if (source != fragment.source) return
            fragment.channels = channels
            ChannelsFragment.applyFilter(fragment)
        } catch (cancelled: CancellationException) {
            // Cancellation is rethrown so a cancelled load shows no error message.
            throw cancelled
        } catch (failure: Exception) {
            Log.w("LiveGridFragment", "Failed to load $source channels", failure)
            fragment.showStatus(
                fragment.getString(R.string.err_programs, failure.message ?: failure.javaClass.simpleName),
            )
        }
    }
}
