package streams

import app.catalog.LoadTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The playback config: GET /playback/config (LoadTask kind 2) on the first call, then kept. */
object StreamConfig {
    /**
     * Volatile so a stored config is seen on every thread. A failed load stores nothing, so the
     * next call fetches again.
     */
    @Volatile
    private var config: PlaybackConfig? = null

    @Suppress("UNCHECKED_CAST")
    suspend fun getOrFetch(): PlaybackConfig = config
        ?: withContext(Dispatchers.IO, LoadTask(2, null) as suspend CoroutineScope.() -> PlaybackConfig).also { config = it }
}
