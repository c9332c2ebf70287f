package app.launch

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.norromex.shell.MainActivity

class LifecycleStartJob(private val act: MainActivity) {
    suspend fun run() {
        // The startup collection runs while this activity is started.
        act.repeatOnLifecycle(Lifecycle.State.STARTED) { StartupJob(act).run() }
    }
}
