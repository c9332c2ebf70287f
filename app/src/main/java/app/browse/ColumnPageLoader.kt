package app.browse

import android.util.Log
import android.view.View
import androidx.leanback.widget.VerticalGridView
import app.catalog.ContentRepository
import com.norromex.R
import com.norromex.browse.ColumnActivity
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope

/**
 * Fetches one page of column content. Page 1 replaces the grid contents and shows an empty
 * slate when there are no items; later pages are appended. On failure page 1 shows an error slate.
 */
suspend fun ColumnActivity.loadColumnPage(page: Int) {
    try {
        val result = ContentRepository.fetchColumnPage(columnId, page, 30)
        val items = result.items
        totalCount = result.total
        // loaded accumulates across pages, so it counts every item received so far, not just this
        // page.
        loadedCount += items.size
        this.page = page + 1
        // An empty page means there is nothing more to load.
        if (items.isEmpty()) totalCount = loadedCount
        binding.emptyLabel.visibility = View.GONE
        if (page == 1) {
            adapter?.submit(items, emptyList<Any>())
            if (items.isEmpty()) {
                binding.slate.showMessage(
                    getString(R.string.column_empty_title),
                    getString(R.string.column_empty_message),
                    null,
                    ColumnStateSupplier(this, 3) as () -> Unit
                )
                binding.slate.requestRetryFocus()
            } else {
                (binding.grid as? VerticalGridView)?.setSelectedPosition(0)
                // Focus moves to the grid only when it is already visible, so a hidden grid cannot
                // take focus.
                if (binding.grid.isShown) {
                    binding.grid.requestFocus()
                }
            }
        } else {
            adapter?.append(items)
        }
        ColumnActivity.updateCountLabel(this)
    } catch (e: CancellationException) {
        // Cancellation is rethrown so the coroutine stops instead of showing an error slate.
        throw e
    } catch (e: Exception) {
        Log.w("ColumnActivity", "Failed to load column $columnId page $page", e)
        binding.emptyLabel.visibility = View.GONE
        // Failures on later pages only hide the loading indicator, leaving the items already shown
        // in place.
        if (page == 1) {
            binding.slate.showError(
                e,
                getString(R.string.column_error_subtitle),
                ColumnStateSupplier(this, 4) as () -> Unit
            )
            binding.slate.requestRetryFocus()
        }
    }
}

/** The block ColumnActivity launches for its next page; the mode stays the activity's to read. */
class ColumnPageLoader(private val activity: ColumnActivity, private val mode: Int, completion: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = activity.loadColumnPage(activity.page)
}
