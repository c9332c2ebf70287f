package app.launch

import androidx.lifecycle.Q_2
import com.norromex.shell.MainActivity

class LifecycleStartJob(private val act: MainActivity) {
    suspend fun run() {
        // The startup collection runs inside Q_2.g, tied to this activity.
        Q_2.g(act) { StartupJob(act).run() }
    }
}
