/*
 * Loads the popular list into the fragment and shows it only while no search query is set. If the
 * load fails, it logs the error, clears the grid and shows an error state with a retry action.
 */
package search

import android.util.Log
import android.view.View
import app.browse.views.GridBinding
import app.catalog.ContentRepository
import com.norromex.R
import java.util.concurrent.CancellationException

/**
 * Fetches the popular list and shows it while no query is set, or its error state when
 * the load fails.
 */
class PopularLoader(private val fragment: SearchFragment, private val binding: GridBinding) {
    suspend fun run() {
        try {
            fragment.popularItems = ContentRepository.loadSearchResults()
            // The list is stored even while a query is set, but it is shown only when none is.
            if (fragment.lastQuery != null) return
            binding.countText.visibility = View.GONE
            fragment.applyResults()
        } catch (e: CancellationException) {
            // Rethrown so that cancellation stops the coroutine instead of showing an error.
            throw e
        } catch (e: Exception) {
            Log.w("SearchFragment", "Failed to load the popular list", e)
            if (fragment.lastQuery != null) return
            binding.countText.visibility = View.GONE
            fragment.gridAdapter?.replace(emptyList(), emptyList())
            binding.slate.showError(e, fragment.getString(R.string.error_loading),
                SearchDeferredTask(fragment, 3) as () -> Unit)
        }
    }
}
