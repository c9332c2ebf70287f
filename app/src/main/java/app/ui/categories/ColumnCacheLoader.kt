/*
 * Fetches one column's tree and stores it by column id, or marks the column empty on failure. In
 * both cases it then rebuilds the fragment's category list from all columns and the current
 * settings snapshot.
 */
package app.ui.categories

import android.util.Log
import app.catalog.Column
import app.catalog.ContentRepository
import app.catalog.CategoryColumns
import java.util.concurrent.CancellationException

/** Loads every browse column tree off the main thread. */
internal class ColumnCacheLoader(
    private val fragment: BrowseColumnsFragment,
    private val column: Column
) {
    suspend fun load() {
        try {
            fragment.subsByColumn[column.id] = ContentRepository.fetchColumn(column.id)
            fragment.emptyColumnIds.remove(column.id)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.w("CategoriesFragment", "Failed to load column ${column.id}", e)
            fragment.emptyColumnIds.add(column.id)
        }
        val settings = fragment.stateProvider.value
        fragment.submitItems(CategoryColumns.build(fragment.columns, settings.snapshot()))
    }
}
