package app.browse

import android.util.Log
import app.catalog.ContentRepository
import app.catalog.SubColumn
import app.rows.TileRow
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope

/** Loads the tiles of an explore row that has none yet; a failed load leaves the row empty. */
class RowItemsLoader(
    private val column: SubColumn,
    private val fragment: BrowseFragment,
    private val row: TileRow,
    unused: Any?
) : Function2<CoroutineScope, Continuation<Unit>, Any?> {
    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? =
        ::load.startCoroutineUninterceptedOrReturn(completion)

    suspend fun load() {
        // On cancellation the tiles are left untouched and the exception is rethrown.
        row.tiles = try {
            ContentRepository.fetchItems(column.id)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.w("ExploreFragment", "Failed to load row ${row.key}", e)
            emptyList()
        }
        // Posted: a quick answer can arrive while the list is still binding the row that asked for it.
        fragment.view?.post {
            // With no view or adapter nothing is redrawn, but the tiles stay on the row for its
            // next bind.
            val adapter = fragment.adapter ?: return@post
            val index = adapter.rows.indexOf(row)
            // The row is looked up when the post runs, since its position may have moved; a row no
            // longer in the list is skipped.
            if (index >= 0) adapter.notifyItemChanged(index)
        }
    }
}
