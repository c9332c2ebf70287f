/*
 * Starts MainActivity against a StubServer with the updater state reset to Idle, then runs the
 * startup update check and the lifecycle job directly. The first test reads the settings
 * preferences to see when the prompt was last shown and for which version code. The second emits a
 * message id on Updater.eventFlow and reads the latest toast.
 */
package app.launch

import android.app.Application
import android.content.Context
import android.os.Looper
import app.settings.SettingsStore
import app.update.Idle
import app.update.Updater
import com.norromex.R
import com.norromex.shell.MainActivity
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import androidx.lifecycle.lifecycleScope
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.StubServer

@RunWith(RobolectricTestRunner::class)
class UpdateJobsTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * A getter, so every access fetches the preferences anew.
     */
    private val prefs get() = context.getSharedPreferences("ltdz_settings", Context.MODE_PRIVATE)
    private lateinit var stub: StubServer
    private lateinit var activity: MainActivity

    @Before
    fun start() {
        stub = StubServer.start(0)
        SettingsStore(context).setApiBaseUrl(stub.baseUrl)
        // Updater.state is shared across tests, so it is reset before the activity is built.
        Updater.state.value = Idle.INSTANCE
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    @After
    fun stop() = stub.close()

    @Test
    fun startUpPromptShowsOncePerVersionOrDay() {
        runBlocking { UpdateCheckJob(activity).run() }
        val dialog = ShadowDialog.getLatestDialog()
        assertNotNull(dialog)
        // Showing the prompt records the offered version code, 401 from the server, in
        // update_prompted_code.
        assertEquals(401, prefs.getInt("update_prompted_code", 0))
        dialog.dismiss()
        // Clearing Robolectric's dialog record lets the next check prove that no new dialog
        // appeared.
        ShadowDialog.reset()

        runBlocking { UpdateCheckJob(activity).run() }
        assertNull(ShadowDialog.getLatestDialog())

        // Backdating the prompt time by 86_400_000 ms, one day, lets the same version be offered
        // again.
        prefs.edit().putLong("update_prompted_at", System.currentTimeMillis() - 86_400_000L).commit()
        runBlocking { UpdateCheckJob(activity).run() }
        assertNotNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun updaterEventsShowAsToasts() {
        // Launched in the activity's scope so it keeps collecting; idling the looper lets it
        // subscribe before the emit.
        activity.lifecycleScope.launch { LifecycleStartJob(activity).run() }
        shadowOf(Looper.getMainLooper()).idle()
        // tryEmit does not suspend, so the toast depends on the collector already subscribed
        // above.
        Updater.eventFlow.tryEmit(R.string.update_failed)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(context.getString(R.string.update_failed), ShadowToast.getTextOfLatestToast())
    }
}
