package app.catalog.browse

import android.content.Context
import android.content.Intent
import android.util.Log
import android.widget.Toast
import app.catalog.CatalogItem
import app.catalog.ContentRepository
import app.catalog.RecentsStore
import app.catalog.TitleCache
import com.norromex.R
import com.norromex.player.PlayerActivity
import com.norromex.title.TitleActivity
import java.util.concurrent.CancellationException
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * Resolves the hero [item]'s first episode and plays it, falling back to opening the title when
 * there isn't one or the lookup fails.
 */
internal class HeroEpisodeLauncher(private val item: CatalogItem, private val context: Context, private val fragment: BrowseFragment, unused: Any?) :
    Function2<kotlinx.coroutines.CoroutineScope, kotlin.coroutines.Continuation<Unit>, Any?> {
    override fun invoke(scope: kotlinx.coroutines.CoroutineScope, completion: kotlin.coroutines.Continuation<Unit>): Any? =
        suspend { invoke() }.startCoroutineUninterceptedOrReturn(completion)

    /**
     * Fetches the title, plays its first episode, and falls back to [openTitle] when there isn't one or
     * the lookup fails.
     */
    suspend operator fun invoke() {
        try {
            val detail = ContentRepository.fetchContent(item.contentId)
            val episode = detail.episodes.firstOrNull() as app.catalog.Episode?
            if (episode == null) {
                // No episode to play; open the title page instead.
                openTitle()
                // Returning here skips the player launch, so only the title page opens.
                return
            }
            // An episode without a number is labelled as the first, for example "Name · E1".
            val number = episode.number ?: 1
            val intent =
                PlayerActivity.newIntent(
                    context = context,
                    contentId = episode.contentId,
                    seriesId = detail.contentId,
                    title = "${detail.name} · E$number",
                )
            fragment.startActivity(intent)
        } catch (cancelled: CancellationException) {
            // Cancellation is rethrown so a cancelled launch neither toasts nor opens the title.
            throw cancelled
        } catch (failure: Exception) {
            Log.w("HomeFragment", "Failed to resolve the hero's first episode", failure)
            Toast.makeText(context, R.string.play_unavailable, Toast.LENGTH_SHORT).show()
            // After a failed lookup the title page still opens, after the toast tells the user
            // playback is unavailable.
            openTitle()
        }
    }

    /**
     * Caches the hero [item] in [TitleCache], records it in [RecentsStore] and opens its title page.
     */
    private fun openTitle() {
        // The item is cached under its content id before the title page starts.
        TitleCache.cache.put(item.contentId, item)
        RecentsStore.instance.addRecent(item)
        // The extras carry only the id and kind, so the rest of the item is not passed in the
        // intent.
        context.startActivity(
            Intent(context, TitleActivity::class.java)
                .putExtra("contentId", item.contentId)
                .putExtra("kind", item.kind),
        )
    }
}
