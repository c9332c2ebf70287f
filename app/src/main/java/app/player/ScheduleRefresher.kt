package app.player

import com.norromex.player.PlayerActivity
import app.channels.EpgRepository

class ScheduleRefresher(
    private val source: String,
    private val channelCode: String,
    private val activity: PlayerActivity,
) {
    suspend fun refresh() {
        // Fetch fresh schedules.
        val nowNext = EpgRepository.loadNowNext(source, channelCode, System.currentTimeMillis())
        // Bind only if we haven't switched away meanwhile.
        if (source == activity.sourceKind && activity.channel?.code == channelCode) {
            activity.epgState = nowNext
            activity.bindEpgInfo()
            // Reschedule the refresh to just after the current programme ends (or the next one starts), clamped to 1 s..6 h.
            activity.handler.removeCallbacks(activity.epgRefreshRunnable)
            val epgState = activity.epgState
            val epgCurrent = epgState.current
            if (epgCurrent != null) {
                // E.g. a programme ending in 30 s posts after 31 s. An end already passed clamps
                // to 1 s, and one 10 h away clamps to 6 h.
                activity.handler.postDelayed(
                    activity.epgRefreshRunnable,
                    (epgCurrent.endMs - System.currentTimeMillis() + 1000L).coerceIn(
                        1000L,
                        21600000L
                    ),
                )
            } else {
                // With neither a current nor a next programme, nothing is posted, so the callback
                // removed above stays removed.
                val epgNext = epgState.next ?: return
                activity.handler.postDelayed(
                    activity.epgRefreshRunnable,
                    (epgNext.startMs - System.currentTimeMillis() + 1000L).coerceIn(
                        1000L,
                        21600000L
                    ),
                )
            }
        }
    }
}
