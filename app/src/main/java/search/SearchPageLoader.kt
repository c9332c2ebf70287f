package search

import android.util.Log
import android.view.View
import androidx.leanback.widget.VerticalGridView
import app.browse.views.GridBinding
import app.catalog.searchPage
import com.norromex.R
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Fetches one page of results for the current query and shows them. The first page replaces
 * the grid, later pages are appended.
 */
class SearchPageLoader(
    private val query: String,
    private val page: Int,
    private val fragment: SearchFragment,
    private val binding: GridBinding,
) {
    suspend fun run() {
        try {
            // The fetch runs on the IO dispatcher so the caller's thread is not blocked; each page
            // asks for 30 items.
            val result = withContext(Dispatchers.IO) { searchPage(query, page, 30) }
            // A newer query may have replaced this one meanwhile.
            if (query != fragment.lastQuery) return
            val fetched = result.items

            fragment.totalResults = result.total
            fragment.loadedResults += fetched.size
            // The next page number advances even when this page is empty.
            fragment.page = page + 1
            // An empty page means nothing more is left to load.
            if (fetched.isEmpty())
                // After an empty page, totalResults equals what has been loaded, so nothing further
                // is requested.
                fragment.totalResults = fragment.loadedResults

            binding.countText.visibility = View.GONE
            if (page == 1) {
                // No results at all: say so rather than leaving the grid empty.
                if (fetched.isEmpty()) {
                    fragment.gridAdapter?.replace(emptyList(), emptyList())
                    binding.titleText.visibility = View.GONE
                    binding.slate.showMessage(
                        fragment.getString(R.string.results_no_results, query),
                        fragment.getString(R.string.results_no_results_hint),
                        null, null,
                    )
                    // Clear the pending focus request here too, so a later result does not act on
                    // it.
                    fragment.focusPending = false
                    return
                }
                // Record the search only once it has results.
                SearchHistory.INSTANCE.addSearch(query)
                // Reload the history list after adding, so the recents row shows the new entry.
                fragment.recentsAdapter?.submitList(SearchHistory.INSTANCE.getSearches())
                // Show the result count.
                val total = fragment.totalResults
                // On a non-empty first page, total is result.total from this response.
                binding.titleText.text = fragment.resources.getQuantityString(
                    R.plurals.search_count, total, total,
                )
                binding.titleText.visibility = View.VISIBLE
                fragment.gridAdapter?.replace(fetched, emptyList())
                // A new set of results: scroll back to its start.
                (binding.listView as? VerticalGridView)?.setSelectedPosition(0)
                    ?: binding.listView.scrollToPosition(0)
                // Move focus to the results once, when a refresh asked for it.
                if (fragment.focusPending) {
                    fragment.focusPending = false
                    if (fragment.isTvMode()) binding.listView.requestFocus()
                }
            } else {
                fragment.gridAdapter?.append(fetched)
            }
        } catch (e: CancellationException) {
            // Rethrow so coroutine cancellation is not logged or shown as a search error.
            throw e
        } catch (e: Exception) {
            Log.w("SearchFragment", "Search for '$query' page $page failed", e)
            // A newer query may have replaced this one meanwhile.
            if (query != fragment.lastQuery) return
            binding.countText.visibility = View.GONE
            // On the first page the error takes the place of the results.
            if (page == 1) {
                // On later pages a failure only logs, and the results already shown stay in the
                // grid.
                binding.titleText.visibility = View.GONE
                binding.slate.showError(e, fragment.getString(R.string.error_searching),
                    SearchDeferredTask(fragment, 3) as () -> Unit)
                // Only move focus to the retry action when the search field doesn't have it.
                if (!binding.hintText.hasFocus())
                    binding.slate.requestRetryFocus()
            }
        }
    }
}
