/*
 * Exercises the Updater singleton against the StubServer: a check that finds or rejects a release,
 * the download and install of a release through the platform PackageInstaller, and the results the
 * install receiver hands back. Progress is read from the shared Updater.state, which is reset to
 * Idle before each test. Failures also arrive as string resource ids on Updater.eventFlow.
 * awaitState polls the state while idling the main looper. updateAndAwaitEvent pairs a start with
 * the failure event it may emit, and check calls the suspending runCheck from blocking code.
 */
package app.update

import android.app.Application
import android.content.Intent
import android.content.pm.PackageInstaller
import android.os.Looper
import app.settings.SettingsStore
import com.norromex.R
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.StubServer
import stubs.UpdateApi

@RunWith(RobolectricTestRunner::class)
class UpdaterTest {
    private val context = RuntimeEnvironment.getApplication()
    private val installer get() = context.packageManager.packageInstaller
    private lateinit var stub: StubServer

    @Before
    fun start() {
        stub = StubServer.start(0)
        SettingsStore(context).setApiBaseUrl(stub.baseUrl)
        Updater.state.value = Idle.INSTANCE
    }

    @After
    fun stop() = stub.close()

    /**
     * Builds release 401, "4.0.1", whose APK URL points under the stub's /app/apk path; sha256
     * defaults to null.
     */
    private fun release(apk: String = "norromex-4.0.1.apk", sha256: String? = null) =
        AppRelease(401, "4.0.1", "${stub.baseUrl}/app/apk/$apk", sha256)

    /**
     * Returns the last state seen, matched or not after 10 s, so callers assert on it directly.
     */
    private fun awaitState(done: (UpdateState) -> Boolean): UpdateState {
        val end = System.currentTimeMillis() + 10_000
        while (!done(Updater.state.value) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return Updater.state.value
    }

    /** Starts the update and returns the failure reason it emits (the toast), or null. */
    private fun updateAndAwaitEvent(release: AppRelease): Int? = runBlocking {
        // UNDISPATCHED runs first() up to its suspension right away, so the collector is already
        // waiting before startUpdate can emit; a later start could miss the event.
        val event = async(start = CoroutineStart.UNDISPATCHED) { Updater.eventFlow.first() }
        Updater.startUpdate(context, release)
        awaitState { it !is Downloading }
        // Only an InstallFailed state has an event to wait for; otherwise the waiting collector is
        // cancelled and null returned.
        if (Updater.state.value is InstallFailed) withTimeout(10_000) { event.await() } else null.also { event.cancel() }
    }

    /**
     * Hands the blocking coroutine's continuation to runCheck directly, getting the release at
     * once or after runBlocking resumes it; null means nothing newer was found.
     */
    private fun check(): AppRelease? = runBlocking { suspendCoroutineUninterceptedOrReturn { Updater.runCheck(it) } }

    @Test
    fun checkFindsTheNewerReleaseAndItsUpdateInstalls() {
        val release = check()!!
        assertEquals(401, release.versionCode)
        assertEquals(Available(release), Updater.state.value)
        Updater.startUpdate(context, release)
        assertEquals(Installing(release), awaitState { it !is Downloading })
    }

    @Test
    fun releaseOf400OrLessIsNoUpdate() {
        // With only releases of version code 400 or lower left on the stub, the check returns null
        // and the state becomes UpToDate.
        UpdateApi.releases.removeIf { it["versionCode"].asInt > 400 }
        assertNull(check())
        assertEquals(UpToDate.INSTANCE, Updater.state.value)
    }

    @Test
    fun installResultAsksTheUserToConfirmAndReportsAFailure() {
        val release = release()
        Updater.startUpdate(context, release)
        assertEquals(Installing(release), awaitState { it !is Downloading })
        // Delivers the committed session's result broadcast; exactly one broadcast goes to
        // InstallResultReceiver, and the success leaves the state at Installing.
        shadowOf(Looper.getMainLooper()).idle() // the committed session's result (success)
        assertEquals(InstallResultReceiver::class.java.name, shadowOf(context).broadcastIntents.single().component?.className)
        assertEquals(Installing(release), Updater.state.value)

        val confirm = Intent("android.content.pm.action.CONFIRM_INSTALL")
        // A pending-user-action status makes the receiver start the confirmation intent carried in
        // EXTRA_INTENT.
        InstallResultReceiver().onReceive(context, Intent()
            .putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_PENDING_USER_ACTION)
            .putExtra(Intent.EXTRA_INTENT, confirm))
        assertEquals(confirm.action, shadowOf(context).nextStartedActivity.action)

        val event = runBlocking {
            // Subscribed before the failure status is delivered, so the update_failed event is
            // caught and the state turns to InstallFailed with the same id.
            val event = async(start = CoroutineStart.UNDISPATCHED) { Updater.eventFlow.first() }
            InstallResultReceiver().onReceive(context, Intent()
                .putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE_STORAGE))
            withTimeout(10_000) { event.await() }
        }
        assertEquals(R.string.update_failed, event)
        assertEquals(InstallFailed(release, R.string.update_failed), Updater.state.value)
    }

    @Test
    fun checksumMismatchAbandonsTheSession() {
        // The given checksum doesn't match the download, so the update fails with
        // update_checksum_failed and no installer session remains.
        val release = release(sha256 = "0".repeat(64))
        assertEquals(R.string.update_checksum_failed, updateAndAwaitEvent(release))
        assertEquals(InstallFailed(release, R.string.update_checksum_failed), Updater.state.value)
        assertTrue(installer.allSessions.isEmpty())
    }

    @Test
    fun failedDownloadReportsInstallFailed() {
        // An APK path the stub has no file for makes the download fail, reported as update_failed.
        val release = release(apk = "missing.apk")
        assertEquals(R.string.update_failed, updateAndAwaitEvent(release))
        assertEquals(InstallFailed(release, R.string.update_failed), Updater.state.value)
    }
}
