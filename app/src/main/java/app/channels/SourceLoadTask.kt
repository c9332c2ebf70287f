package app.channels

import kotlinx.coroutines.CoroutineScope

/** The block ChannelsFragment launches for a source: runs [LiveChannelLoader] for it. */
class SourceLoadTask(private val source: String, private val fragment: ChannelsFragment, @Suppress("UNUSED_PARAMETER") completion: Any?) :
    suspend (CoroutineScope) -> Unit {
    /**
     * The completion argument is ignored. Each run builds a new loader bound to this source.
     */
    override suspend fun invoke(scope: CoroutineScope) = LiveChannelLoader(source, fragment).invoke()
}
