/*
 * Limits concurrent calls with a shared semaphore. It takes a permit, invokes context with
 * errorHandler in an interruptible block, and returns the permit in finally even on failure or
 * cancellation.
 */
package app.throttle

import app.http.ResponseBody
import app.imageload.LoadContext
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.sync.Semaphore

class RequestThrottle(
    val context: ResponseBody,
    val client: LoadContext,
    val semaphore: Semaphore,
    val errorHandler: SearchFragment
) {
    suspend fun runThrottled(): ThrottleResult {
        semaphore.acquire()
        return try {
            runInterruptible { context(errorHandler) }
        } finally {
            semaphore.release()
        }
    }
}
