/*
 * Fetches the selected column's tree and binds its header, or on failure shows the navigation
 * error over an empty sub list. Both paths first check that the column is still selected, because
 * the selection may change while the request runs.
 */
package app.ui.categories

import android.util.Log
import android.view.View
import app.browse.views.GridBinding
import app.catalog.ContentRepository
import java.util.concurrent.CancellationException

/** Paints the chosen column's sub-categories into the top bar. */
internal class ColumnLoader(
    private val columnId: Int,
    private val fragment: BrowseColumnsFragment,
    private val binding: GridBinding
) {
    suspend fun load() {
        try {
            val result = ContentRepository.fetchColumn(columnId)
            // Only paint if this column is still the one selected.
            if (fragment.selectedColumnId != columnId) return
            BrowseColumnsFragment.bindHeader(fragment, result)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.w("CategoriesFragment", "Failed to load column $columnId", e)
            // The same check runs on failure, so an old column's error cannot blank a newer
            // column's header.
            if (fragment.selectedColumnId != columnId) return
            fragment.subAdapter?.submitList(emptyList())
            binding.titleText?.text = fragment.getString(R.string.nav_error)
            binding.titleText?.visibility = View.VISIBLE
        }
    }
}
