package testing

import android.os.Looper
import java.time.Duration
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/**
 * Runs the main looper's posted work (moving its clock on by [step], if any) until [condition] holds;
 * work on real threads (IO dispatcher, the stand-in server) gets time in between. Fails after [timeoutMs].
 */
fun waitFor(timeoutMs: Long = 5000, step: Duration = Duration.ZERO, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        // A zero step runs only work that is already due; a non-zero step also advances the looper
        // clock, so delayed posts run.
        if (step.isZero) shadowOf(Looper.getMainLooper()).idle() else shadowOf(Looper.getMainLooper()).idleFor(step)
        if (condition()) return
        // The condition is checked before the deadline, so one that already holds passes even with
        // a timeout of 0.
        assertTrue("timed out", System.currentTimeMillis() < end)
        Thread.sleep(20)
    }
}
