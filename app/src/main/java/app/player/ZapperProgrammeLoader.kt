/*
 * Fetches the now/next programme for one channel and, if the activity still uses the same source,
 * stores the trimmed current title in the zapper. The finally block removes the channel's job
 * entry only while it is still the one referenced by token, so a newer job for that channel is
 * kept.
 */
package app.player

import android.view.View
import app.channels.EpgRepository
import com.norromex.player.PlayerActivity
import kotlin.jvm.internal.Ref

suspend fun loadZapperProgramme(source: String, channelCode: String, activity: PlayerActivity, token: Ref.ObjectRef<*>) {
        try {
            val nowNext = EpgRepository.loadNowNext(source, channelCode, System.currentTimeMillis())
            val now = nowNext.current
            if (source == activity.sourceKind) {
                val zapper = activity.zapper
                if (zapper != null) {
                    val title = now?.name?.trim() ?: ""
                    // put returns the previous title, so an unchanged title skips the redraw. A
                    // missing programme is stored as an empty string.
                    if (zapper.programmeTitles.put(channelCode, title) != title && zapper.getVisibility() == View.VISIBLE) {
                        zapper.refreshRows()
                    }
                }
            }
        } finally {
            if (activity.programmeJobs[channelCode] === token.element) activity.programmeJobs.remove(channelCode)
        }
    }
