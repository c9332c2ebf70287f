package app.browse

import android.util.Log
import android.view.View
import androidx.leanback.widget.VerticalGridView
import app.catalog.ContentRepository
import com.norromex.R
import com.norromex.browse.ColumnActivity
import java.util.concurrent.CancellationException

/**
 * Fetches one page of column content. Page 1 replaces the grid contents and shows an empty
 * slate when there are no items; later pages are appended. On failure page 1 shows an error slate.
 */
suspend fun ColumnActivity.loadColumnPage(page: Int) {
    try {
        val result = ContentRepository.fetchColumnPage(category, page, 30)
        val items = result.items
        totalCount = result.totalCount
        // loaded accumulates across pages, so it counts every item received so far, not just this
        // page.
        loaded += items.size
        nextPage = page + 1
        // An empty page means there is nothing more to load.
        if (items.isEmpty()) totalCount = loaded
        binding.cwpLoading.visibility = View.GONE
        if (page == 1) {
            gridAdapter?.submit(items, emptyList())
            if (items.isEmpty()) {
                binding.cwpSlate.showMessage(
                    getString(R.string.column_empty_title),
                    getString(R.string.column_empty_message),
                    actionLabel = null,
                    onRetry = ColumnStateReceiver(this, 3)
                )
                binding.cwpSlate.requestRetryFocus()
            } else {
                (binding.seekMode as? VerticalGridView)?.setSelectedPosition(0)
                // Focus moves to the grid only when it is already visible, so a hidden grid cannot
                // take focus.
                if (isGridVisible.value) {
                    binding.seekMode.requestFocus()
                }
            }
        } else {
            gridAdapter?.append(items)
        }
        scheduleShowGridIfReady()
    } catch (e: CancellationException) {
        // Cancellation is rethrown so the coroutine stops instead of showing an error slate.
        throw e
    } catch (e: Exception) {
        Log.w("ColumnActivity", "Failed to load column $category page $page", e)
        binding.cwpLoading.visibility = View.GONE
        // Failures on later pages only hide the loading indicator, leaving the items already shown
        // in place.
        if (page == 1) {
            binding.cwpSlate.showError(
                e,
                getString(R.string.column_error_subtitle),
                onRetry = ColumnStateReceiver(this, 4)
            )
            binding.cwpSlate.requestRetryFocus()
        }
    }
}
