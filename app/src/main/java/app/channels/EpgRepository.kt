package app.channels

import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads channel schedules.
 */
internal object EpgRepository {
    /**
     * The map is concurrent, so it can be read and written from more than one thread.
     */
    @JvmField
    val guideCache = ConcurrentHashMap<String, CachedGuide>()

    /** Fetches the programs for [channelCode] off the main thread and finds the ones on at [now]. */
    @Suppress("UNCHECKED_CAST")
    suspend fun loadNowNext(source: String, channelCode: String, now: Long): NowNext =
        TimeUtils.findNowAndNext(
            now,
            withContext(
                Dispatchers.IO,
                // The schedule is fetched on the IO dispatcher, and the response is built for the
                // given now from its result.
                FetchEpgSuspend(source, channelCode, null) as suspend CoroutineScope.() -> List<EpgProgram>,
            ),
        )
}
