/*
 * Loads the root column list on IO, stores it on the fragment, hides the footer and refreshes the
 * column view, then moves focus to the columns when asked. On failure the footer is still hidden
 * and the slate shows a connection error whose retry calls fragment.bind() to start again.
 */
package app.ui.categories

import android.util.Log
import android.view.View
import app.browse.views.GridBinding
import app.catalog.CatalogProtocol
import com.norromex.ui.SlateView
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Fetches the column tree and wires the browser to it. */
internal class ColumnsLoader(
    private val fragment: BrowseColumnsFragment,
    private val binding: GridBinding
) {
    suspend fun load() {
        try {
            val loaded = withContext(Dispatchers.IO) { CatalogProtocol.fetchRoot() }
            fragment.columns = loaded
            binding.footerView.visibility = View.GONE
            fragment.refreshColumns()
            // Focus is skipped once the fragment's state has been saved; the retry focus below
            // follows the same rule.
            if (fragment.focusOnColumns && !fragment.isStateSaved) {
                fragment.requestColumnFocus()
            }
        } catch (e: CancellationException) {
            // Cancellation is passed on, so it is not shown as a connection error.
            throw e
        } catch (e: Exception) {
            Log.w("CategoriesFragment", "Failed to load the columns", e)
            binding.footerView.visibility = View.GONE
            val slate: SlateView = binding.slate
            slate.showError(e, fragment.getString(R.string.error_connection_browse)) {
                fragment.bind()
            }
            if (!fragment.isStateSaved) {
                slate.requestRetryFocus()
            }
        }
    }
}
