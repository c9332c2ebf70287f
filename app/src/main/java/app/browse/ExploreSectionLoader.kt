package app.browse

import android.util.Log
import android.view.View
import androidx.leanback.widget.VerticalGridView
import app.browse.views.ExploreBinding
import app.catalog.ContentKind
import app.catalog.ContentRepository
import app.catalog.CatalogText
import app.catalog.PosterShape
import app.rows.ItemAction
import app.rows.TileRow
import com.norromex.R
import java.util.concurrent.CancellationException
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * Fetches the sub-columns of [source] and shows them as tiles.
 */
suspend fun BrowseFragment.loadExploreSections(source: ContentKind, binding: ExploreBinding) {
	try {
		val items = ContentRepository.fetchColumnFor(source)
		// Ignore the result if another source was selected meanwhile.
		if (source != category) return
		(binding.loadingLabel as View).visibility = View.GONE
		// Each sub-column is keyed by its source and id.
		detailsById = HashMap(items.associateBy { "${source.name}:${it.id}" })
		val rows = items.map { item ->
			val id = "${source.name}:${item.id}"
			TileRow(
				id,
				CatalogText.translateCategory(item.name),
				PosterShape.PORTRAIT,
				null,
				if (isTvMode) {
					// The play-all action is added only in TV mode; otherwise rows carry no
					// actions.
					listOf(ItemAction(R.drawable.ic_action_play, getString(R.string.column_play_all), false))
				} else emptyList()
			, false, false)
		}
		adapter?.setRows(rows)
		(binding.rows as? VerticalGridView)?.setSelectedPosition(0)
		// The pending reload is cleared before takeFocus runs, so it runs once per pending reload.
		if (needsReload && !handleBack()) {
			needsReload = false
			takeFocus()
		}
		} catch (e: CancellationException) {
			// Cancellation propagates rather than being shown as a load error.
			throw e
	} catch (e: Exception) {
		Log.w("ExploreFragment", "Failed to load $source sections", e)
		(binding.loadingLabel as View).visibility = View.GONE
		(binding.slate as com.norromex.ui.SlateView).showError(e, getString(R.string.explore_error_subtitle), ExploreRetryHandler(this, 1))
	}
}

/** [loadExploreSections] as the block BrowseFragment launches. */
class ExploreSectionLoader(
	private val source: ContentKind,
	private val fragment: BrowseFragment,
	private val binding: ExploreBinding,
	unused: Any?
) : Function2<kotlinx.coroutines.CoroutineScope, kotlin.coroutines.Continuation<Unit>, Any?> {
	override fun invoke(scope: kotlinx.coroutines.CoroutineScope, completion: kotlin.coroutines.Continuation<Unit>): Any? =
		suspend { fragment.loadExploreSections(source, binding) }.startCoroutineUninterceptedOrReturn(completion)
}
