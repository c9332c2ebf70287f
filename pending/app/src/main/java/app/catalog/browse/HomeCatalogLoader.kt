package app.catalog.browse

import android.util.Log
import android.view.View
import app.browse.views.PanelBinding
import app.catalog.ContentRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

/**
 * Loads the home catalog rows into [fragment] and rebuilds its rows, or shows a retry slate on
 * [PanelBinding.rowThree] when loading fails.
 */
internal class HomeCatalogLoader(private val fragment: BrowseFragment, private val binding: PanelBinding) {

    /**
     * Loads the rows, moves focus to the list when that is still pending, and binds the backdrop
     * when none is bound yet. Shows the retry slate on a thrown failure.
     */
    suspend operator fun invoke() {
        try {
            // The fetch runs on the IO dispatcher, so the fragment and view updates below stay on
            // the caller's thread.
            val rows = withContext(Dispatchers.IO) { ContentRepository.homeColumns(includeLive = false) }
            // The rows are stored before the rebuild, since the rebuild reads them from the
            // fragment.
            fragment.catalogRows = rows
            // The row is hidden on success and on failure alike, so neither outcome leaves it
            // showing.
            binding.rowFive.visibility = View.GONE
            fragment.rebuildRows(retainFocus = true)
            // Focus moves to the list once at most, because the flag is cleared before focusing.
            if (fragment.autoFocus && !fragment.isCatalogReady) {
                fragment.autoFocus = false
                fragment.focusList(binding)
            }
            // Bind the backdrop to the first row's first tile unless one is already bound.
            if (fragment.backdropItem == null)
                fragment.bindBackdrop(
                    fragment.rowAdapter
                        ?.rows
                        ?.getOrNull(0)
                        ?.tiles
                        ?.firstOrNull(),
                )
        } catch (cancelled: CancellationException) {
            // Rethrowing keeps cancellation out of the generic handler below, so a cancelled load
            // never shows the retry slate.
            throw cancelled
        } catch (failure: Exception) {
            Log.w("HomeFragment", "Failed to load the catalog", failure)
            binding.rowFive.visibility = View.GONE
            binding.rowThree.showError(failure, fragment.getString(R.string.err_catalog)) {
                // Retrying reloads with focus kept, so the user stays on the screen they were on.
                fragment.loadContent(keepFocus = true)
            }
            // Focus the retry button unless the catalog is already on screen.
            if (!fragment.isCatalogReady) binding.rowThree.requestRetryFocus()
        }
    }
}
