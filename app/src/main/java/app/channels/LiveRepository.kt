package app.channels

import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Process-wide singleton. The cache it holds outlives any single fragment.
 */
object LiveRepository {
    /**
     * Channel lists keyed by source name and shared by all loads. Reselecting a source removes its
     * entry.
     */
    @JvmField
    val cache = ConcurrentHashMap<String, CachedChannels>()

    /**
     * UTF-8 is a charset every Java platform must support, so the declared exception is not
     * expected here.
     */
    @JvmStatic
    @Throws(UnsupportedEncodingException::class)
    fun encode(value: String): String {
        // URLEncoder uses form encoding, so a space becomes "+".
        return URLEncoder.encode(value, "UTF-8")
    }

    /**
     * Called before a source name is placed in a request path, so an unknown name fails before any
     * request is made.
     */
    @JvmStatic
    fun requireValidSource(source: String) {
        // Only these two sources exist. Any other value throws IllegalArgumentException.
        if (source == "global" || source == "flow") {
        } else {
            throw IllegalArgumentException("unknown live source: $source")
        }
    }

    /** The channels of [source]: the cached list while fresh, otherwise downloaded. */
    @Suppress("UNCHECKED_CAST")
    suspend fun fetchChannelList(source: String): List<LiveChannel> =
        withContext(Dispatchers.IO, ChannelListLoader(source, null) as suspend CoroutineScope.() -> List<LiveChannel>)

    /**
     * Resolves to an HlsStream or a DashStream. Failures from StreamLoader reach the caller
     * unwrapped.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun loadStream(source: String, channelCode: String): StreamSource =
        withContext(Dispatchers.IO, StreamLoader(source, channelCode, null) as suspend CoroutineScope.() -> StreamSource)
}
