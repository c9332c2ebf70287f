package app.player

import android.view.View
import app.channels.EpgRepository
import com.norromex.player.PlayerActivity
import kotlin.jvm.internal.Ref

suspend fun zapperUpdateContinuation(sid: String, vm: String, activity: PlayerActivity, token: Ref.ObjectRef<*>) {
        val a = activity
        try {
            val rows = EpgRepository.loadNowNext(sid, vm, System.currentTimeMillis())
            val now = rows.current
            // The result is applied only if the source kind has not changed since the load
            // started.
            if (sid == a.sourceKind) {
                val zapper = a.zapper
                if (zapper != null) {
                    val title = now?.name?.trim() ?: ""
                    // put returns the previous title, so rows refresh only when the title changed
                    // and the zapper is visible.
                    if (zapper.programmeTitles.put(vm, title) != title && zapper.getVisibility() == View.VISIBLE) {
                        zapper.refreshRows()
                    }
                }
            }
        } finally {
            // Removes the entry only if it is still this job's token, so a newer job for the same
            // key is not dropped.
            if (a.trackJobs[vm] === token.element) a.trackJobs.remove(vm)
        }
    }
