package app.channels

import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads channel schedules.
 */
internal object ChannelRepository {
    /**
     * The map is concurrent, so it can be read and written from more than one thread.
     */
    val channelCache = ConcurrentHashMap<String, EpgResponse>()

    /** Fetches the programs for [channelId] off the main thread and builds a response for [now]. */
    suspend fun channelsInfo(channelId: String, providerId: String, now: Long): EpgResponse =
        EpgResponseBuilder.build(
            now,
            withContext(Dispatchers.IO) {
                // The schedule is fetched on the IO dispatcher, and the response is built for the
                // given now from its result.
                EpgController.channelSchedule(channelId, providerId)
            },
        )
}
