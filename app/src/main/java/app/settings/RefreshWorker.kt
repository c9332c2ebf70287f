/*
 * Awaits one update check by giving Updater.runCheck the caller's raw, unintercepted continuation.
 */
package app.settings

import app.update.Updater
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/** Runs one update check. */
class RefreshWorker {
    suspend fun run() {
        suspendCoroutineUninterceptedOrReturn<Any?> { Updater.runCheck(it) }
    }
}
