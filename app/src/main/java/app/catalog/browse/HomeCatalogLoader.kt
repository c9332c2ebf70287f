package app.catalog.browse

import android.util.Log
import android.view.View
import app.browse.views.PanelBinding
import app.catalog.ContentRepository
import com.norromex.R
import com.norromex.ui.SlateView
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

/**
 * Loads the home catalog rows into [fragment] and rebuilds its rows, or shows a retry slate on
 * [PanelBinding.rowThree] when loading fails.
 */
internal class HomeCatalogLoader(private val fragment: BrowseFragment, private val binding: PanelBinding, unused: Any?) :
    Function2<kotlinx.coroutines.CoroutineScope, kotlin.coroutines.Continuation<Unit>, Any?> {
    override fun invoke(scope: kotlinx.coroutines.CoroutineScope, completion: kotlin.coroutines.Continuation<Unit>): Any? =
        suspend { invoke() }.startCoroutineUninterceptedOrReturn(completion)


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
            fragment.rails = rows
            // The row is hidden on success and on failure alike, so neither outcome leaves it
            // showing.
            (binding.rowFive as View).visibility = View.GONE
            fragment.refreshRows(true)
            // Focus moves to the list once at most, because the flag is cleared before focusing.
            if (fragment.awaitingFocus && !fragment.isHidden) {
                fragment.awaitingFocus = false
                fragment.focusRows(binding)
            }
            // Bind the backdrop to the first row's first tile unless one is already bound.
            if (fragment.shownHero == null)
                fragment.showHero(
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
            (binding.rowFive as View).visibility = View.GONE
            (binding.rowThree as SlateView).showError(failure, fragment.getString(R.string.err_catalog)) {
                // Retrying reloads with focus kept, so the user stays on the screen they were on.
                fragment.loadCatalog()
            }
            // Focus the retry button unless the catalog is already on screen.
            if (!fragment.isHidden) (binding.rowThree as SlateView).requestRetryFocus()
        }
    }
}
