/*
 * Starts playback setup by resolving play content when activity.isVod() is true, otherwise
 * resolving the channel stream.
 */
package app.player

import com.norromex.player.PlayerActivity

class PlayerStartupTask(private val activity: PlayerActivity) {
    suspend fun run() {
        if (activity.isVod()) {
            PlayerActivity.resolvePlayContent(activity)
        } else {
            PlayerActivity.resolveChannelStream(activity)
        }
    }
}
