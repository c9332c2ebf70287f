/*
 * Builds and drives the reels tab: a search field, a row of source chips, a row of reels with
 * saved progress, and a paged grid of reels fetched from ReelCatalog. onCreateView binds the views
 * and picks a layout: a six-column leanback grid with a separate progress row in TV mode, or a
 * two-column GridLayoutManager with the progress header concatenated ahead of the tiles otherwise.
 * Typing, chip clicks and clearing all go through syncQuery or resetSearch, which wipe the paging
 * state and call loadReels. loadReels runs one page at a time in the view lifecycle scope and
 * merges new reels into whichever grid adapter exists. In TV mode handleKeyEvent and takeFocus
 * move D-pad focus between the search bar, the progress row and the grid.
 */
package app.reels

import android.content.Intent
import app.util.AppHelpers
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.leanback.widget.BaseGridView
import androidx.leanback.widget.HorizontalGridView
import androidx.leanback.widget.VerticalGridView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.browse.ClickDispatcher
import app.browse.ChildSelectedListener
import app.browse.views.ReelBrowseBinding
import app.util.JsonViewHelpers
import app.channels.GridLayoutListener
import app.launch.KeyInputTarget
import app.rows.TileScrollListener
import app.settings.SettingsStore
import app.ui.categories.SharedClickListener
import app.common.ChipCheckListener as ChildOrder
import com.norromex.reels.ReelFeedActivity
import com.norromex.search.SearchField
import com.norromex.ui.GlassView
import com.norromex.ui.SlateView
import java.text.NumberFormat
import java.util.Locale
import kotlin.coroutines.cancellation.CancellationException
import kotlin.math.floor
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Pestaña Reels: buscador, chips de fuente, fila de progreso y grid de reels.
 * En móvil/tablet el grid usa 2 columnas; en TV, 6 columnas.
 */
class ReelBrowseFragment : androidx.fragment.app.Fragment(), KeyInputTarget {

    /**
     * Non-null only between onCreateView and onDestroyView; every method that touches views
     * returns early when it is null.
     */
    var binding: ReelBrowseBinding? = null
    /**
     * Grid adapter for the two-column layout, created in setupPhoneGrid; stays null in the
     * six-column grid.
     */
    @JvmField var tileAdapter: ReelCellAdapter? = null
    /**
     * Grid adapter for the six-column grid; stays null in the two-column layout, so at most one of
     * the two grid adapters is set.
     */
    @JvmField var resultAdapter: ReelCellAdapter? = null
    /**
     * Single-item header placed ahead of tileAdapter in the ConcatAdapter; holds the progress
     * entries for the two-column layout.
     */
    @JvmField var progressAdapter: ReelRowAdapter? = null
    /**
     * Feeds the horizontal catChipTabs row with reels that have saved progress; its cell count
     * decides whether that row can take focus.
     */
    var continueRowAdapter: ReelCellAdapter? = null
    /**
     * Trimmed search text, or null when it has fewer than 2 characters; passed to
     * ReelCatalog.loadPage as the search term.
     */
    var query: String? = null
    /**
     * Total reported by the last loaded page; 0 until a page arrives, which also hides the count
     * label.
     */
    var resultCount = 0
    /**
     * Sum of the reel counts of every loaded page, duplicates included; compared with resultCount
     * to stop paging.
     */
    var loadedCount = 0
    /**
     * The current page load; resetSearch cancels it before starting over.
     */
    var loadJob: Job? = null

    /**
     * Evaluated once on first access, so the layout chosen in onCreateView and the later key and
     * focus handling read the same value.
     */
    val isTvModeLazy = lazy { HostCallback(this, 0).invoke() as Boolean }
    /**
     * Uses requireContext, so it must first be read while the fragment is attached.
     */
    val prefsLazy = lazy { SettingsStore(requireContext()) }

    /**
     * Source id filter sent to the catalog; an empty string means all sources.
     */
    var selectedSource = ""
    /**
     * Sources from the last first-page response; bindSuggestions builds one chip per entry.
     */
    var sources: List<ReelSource> = emptyList()
    /**
     * Chip views keyed by source id, with "" for the all-sources chip; insertion order matches the
     * order the chips are laid out.
     */
    val chipViews = LinkedHashMap<String, TextView>()

    // Relee el texto del buscador tras una pausa al teclear
    @JvmField val refreshTask = Runnable { syncQuery() }
    /**
     * Page to request next; 1 marks a fresh search and lets loadReels run even with resultCount at
     * 0.
     */
    var nextPage = 1
    /**
     * Starts at -1 so the first onResume check normally differs from ReelProgressStore.revision
     * and loads the progress row.
     */
    var progressRevision = -1L
    /**
     * Used for the tile width and to decide whether a grid selection is in the top row; 2 for the
     * phone grid, 6 for the TV grid.
     */
    @JvmField var columnCount = 2
    /**
     * Lets the first non-empty result take focus even when the search bar is focused.
     */
    var focusPending = true
    /**
     * Reel ids already placed in the grid, so a reel repeated across pages is added only once.
     */
    val loadedIds = HashSet<String>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: android.os.Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_reel_browse, container, false)
        // Optional views are read as nullable; the ones the fragment always needs throw with the
        // resource name when absent.
        val headline = JsonViewHelpers.find(root, R.id.toolbar) as LinearLayout?
        val glassSlot = JsonViewHelpers.find(root, R.id.glass_slot) as FrameLayout?
        val searchGlass = JsonViewHelpers.find(root, R.id.search_glass) as GlassView?
        val clearBtn = JsonViewHelpers.find(root, R.id.clear_btn) as ImageView?
        val infoSlot = JsonViewHelpers.find(root, R.id.info_slot) as LinearLayout?
        val catChipTabs = JsonViewHelpers.find(root, R.id.cat_chip_tabs) as HorizontalGridView?
        val countView = JsonViewHelpers.find(root, R.id.result_count) as TextView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + root.resources.getResourceName(R.id.result_count)
            )
        val searchField = JsonViewHelpers.find(root, R.id.search) as SearchField?
            ?: throw NullPointerException(
                "Missing required view with ID: " + root.resources.getResourceName(R.id.search)
            )
        val main = JsonViewHelpers.find(root, R.id.recycler) as RecyclerView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + root.resources.getResourceName(R.id.recycler)
            )
        val gridSlot = JsonViewHelpers.find(root, R.id.grid_slot) as FrameLayout?
        val searchBar = JsonViewHelpers.find(root, R.id.search_bar) as LinearLayout?
        val viewSuggestLabel = JsonViewHelpers.find(root, R.id.suggest_label) as TextView?
        val stateView = JsonViewHelpers.find(root, R.id.state_view) as SlateView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + root.resources.getResourceName(R.id.state_view)
            )
        val suggestRow = JsonViewHelpers.find(root, R.id.suggest_row) as LinearLayout?
            ?: throw NullPointerException(
                "Missing required view with ID: " + root.resources.getResourceName(R.id.suggest_row)
            )
        val suggestScroll = JsonViewHelpers.find(root, R.id.suggest_scroll) as HorizontalScrollView?
        val suggestList = JsonViewHelpers.find(root, R.id.suggest_list) as LinearLayout?
        val loadingLabel = JsonViewHelpers.find(root, R.id.loading_label) as TextView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + root.resources.getResourceName(R.id.loading_label)
            )

        val viewBinding = ReelBrowseBinding(
            root, headline, searchGlass, clearBtn, infoSlot, catChipTabs, countView, searchField,
            main, gridSlot, searchBar, stateView, suggestRow, suggestScroll, viewSuggestLabel, loadingLabel
        )
        binding = viewBinding

        // Restores the last chosen source; bindSuggestions later resets it to "" if the catalog no
        // longer lists it.
        selectedSource = prefsLazy.value.prefs.getString("reel_source", "") ?: ""

        if (headline != null) AppHelpers.attachGlassBar(headline, main, searchGlass, gridSlot)

        // Búsqueda en vivo
        searchField.addTextChangedListener(SearchTextWatcher(viewBinding, this, 0))
        searchField.setOnEditorActionListener(SearchEditorActionListener(this, viewBinding))

        clearBtn?.let {
            // The clear button is shown only when the field already holds text at creation.
            it.visibility = if (searchField.text.isNullOrEmpty()) View.GONE else View.VISIBLE
            it.setOnClickListener(SharedClickListener(viewBinding, 5, this))
            it.onFocusChangeListener = FocusScaleListener(0)
        }

        if (isTvModeLazy.value) searchField.setOnClickListener(
            ClickDispatcher(searchField, 8)
        )

        // Fila de reels con progreso guardado
        if (catChipTabs != null) {
            // The card width of the progress row is taken from the cat_pill_pad_x dimension.
            val cardWidth = resources.getDimensionPixelSize(R.dimen.cat_pill_pad_x)
            val adapter = ReelCellAdapter(cardWidth, 0, this).also { continueRowAdapter = it }
            catChipTabs.horizontalSpacing = resources.getDimensionPixelSize(R.dimen.row_item_spacing)
            // Low-edge alignment with zero offset keeps the row anchored at its start instead of
            // centring the selected card.
            catChipTabs.setWindowAlignment(BaseGridView.WINDOW_ALIGN_LOW_EDGE)
            catChipTabs.setWindowAlignmentOffset(0)
            catChipTabs.setWindowAlignmentOffsetPercent(BaseGridView.WINDOW_ALIGN_OFFSET_PERCENT_DISABLED)
            catChipTabs.setItemAlignmentOffsetPercent(0f)
            catChipTabs.itemAnimator = null
            catChipTabs.setChildDrawingOrderCallback(ChildOrder(catChipTabs, 7))
            catChipTabs.adapter = adapter
        }

        // TV mode uses the leanback grid only when the recycler really is a VerticalGridView;
        // otherwise it falls back to the phone layout.
        if (isTvModeLazy.value) {
            val gridSpacing = resources.getDimensionPixelSize(R.dimen.grid_row_pad)
            val grid = main as? VerticalGridView

            if (grid == null) setupPhoneGrid(viewBinding) else {
                columnCount = 6
                grid.setNumColumns(6)
                grid.horizontalSpacing = gridSpacing
                grid.verticalSpacing = gridSpacing
                grid.setWindowAlignment(BaseGridView.WINDOW_ALIGN_BOTH_EDGE)
                // Both-edge alignment with 50% offsets keeps the selected tile centred vertically
                // except near the ends of the list.
                grid.setWindowAlignmentOffsetPercent(50f)
                grid.setItemAlignmentOffset(0)
                grid.setItemAlignmentOffsetPercent(50f)
                grid.itemAnimator = null
                grid.setItemViewCacheSize(20)
                grid.setChildDrawingOrderCallback(ChildOrder(grid, 7))
                grid.setOnChildViewHolderSelectedListener(ChildSelectedListener(this, 3))
                // Without a finished layout the width is unknown, so sizing is handed to a
                // layout-change listener; otherwise it is done right away, once.
                if (!grid.isLaidOut || grid.isLayoutRequested) grid.addOnLayoutChangeListener(
                    ColumnWidthListener(this, gridSpacing, grid)
                ) else if (resultAdapter == null && grid.width != 0) {
                    val contentWidth = grid.width - grid.paddingStart - grid.paddingEnd
                    // Splits the inner width into equal columns after the gaps, e.g. content 1000
                    // px, spacing 20 px, 6 columns gives floor((1000 - 5*20) / 6) = 150 px; any
                    // invalid input gives 0.
                    val tileWidth = if (columnCount <= 0 || contentWidth <= 0 || gridSpacing < 0 ||
                        contentWidth - (columnCount - 1) * gridSpacing <= 0
                    ) 0 else floor(
                        (contentWidth - (columnCount - 1) * gridSpacing).toDouble() / columnCount
                    ).toInt()
                    grid.setColumnWidth(tileWidth)
                    resultAdapter = ReelCellAdapter(tileWidth, 1, this).also { grid.adapter = it }
                    // The progress row is filled before the first page is requested so both rows
                    // appear together.
                    refreshReels()
                    loadReels()
                }
            }
        } else setupPhoneGrid(viewBinding)

        return root
    }

    /**
     * Sets up the two-column grid with a progress header in front of the tiles; the adapters and
     * first load are created here only if the view already has a width.
     */
    fun setupPhoneGrid(binding: ReelBrowseBinding) {
        val contentPadding = resources.getDimensionPixelSize(R.dimen.grid_content_pad_phone)
        val horizontalGap = resources.getDimensionPixelSize(R.dimen.tile_spacing_phone)

        binding.recycler.let { rv ->
            columnCount = 2
            val layoutManager = GridLayoutManager(requireContext(), columnCount)
            rv.layoutManager = layoutManager
            // Caches fewer off-screen tiles than the TV grid's 20.
            rv.setItemViewCacheSize(8)
            rv.itemAnimator = null
            // Scroll events reach the fragment through two HostCallback instances, presumably to
            // request more pages near the end.
            rv.addOnScrollListener(TileScrollListener(HostCallback(this, 2), 1, HostCallback(this, 3)))
            if (!rv.isLaidOut || rv.isLayoutRequested) rv.addOnLayoutChangeListener(
                GridLayoutListener(this, contentPadding, horizontalGap, rv, layoutManager)
            ) else if (tileAdapter == null && rv.width != 0) {
                val contentWidth = rv.width - rv.paddingStart - rv.paddingEnd
                // Same column split as the TV grid but using the content padding as the gap, e.g.
                // content 700 px, padding 16 px gives floor((700 - 16) / 2) = 342 px.
                val tileWidth = if (columnCount <= 0 || contentWidth <= 0 || contentPadding < 0 ||
                    contentWidth - (columnCount - 1) * contentPadding <= 0
                ) 0 else floor(
                    (contentWidth - (columnCount - 1) * contentPadding).toDouble() / columnCount
                ).toInt()
                val tiles = ReelCellAdapter(tileWidth, 0, this)
                val rowSpacing = resources.getDimensionPixelSize(R.dimen.empty_pad)
                val header = ReelRowAdapter(horizontalGap, rowSpacing, this)
                tileAdapter = tiles
                progressAdapter = header
                // HasProgressRow(header) tells the spacing decoration how many items the progress
                // header adds ahead of the tiles.
                rv.addItemDecoration(GridSpacingDecoration(contentPadding, columnCount, HasProgressRow(header)))
                // The span lookup receives the header so the header item can be sized apart from
                // the tiles.
                layoutManager.spanSizeLookup = ReelSpanLookup(header, this)
                // The header comes first so its single item sits at adapter position 0, which
                // refreshReels relies on when it notifies position 0.
                rv.adapter = ConcatAdapter(header, tiles)
                refreshReels()
                loadReels()
            }
        }
    }

    /**
     * Tears down everything tied to the view so that late callbacks see null adapters and binding
     * and return early.
     */
    override fun onDestroyView() {
        // Drops any pending refreshTask posted on the root before the view goes away.
        binding?.root?.removeCallbacks(refreshTask)
        loadJob?.cancel()
        chipViews.clear()
        tileAdapter = null
        resultAdapter = null
        progressAdapter = null
        continueRowAdapter = null
        binding = null
        super.onDestroyView()
    }

    /**
     * Returning from a hidden state reloads the progress rows only if the store changed meanwhile.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // ReelProgressStore.revision is compared with the value saved in refreshReels, so the progress
        // row reloads only after it changes.
        if (!hidden && progressRevision != ReelProgressStore.revision) refreshReels()
    }

    override fun onResume() {
        super.onResume()
        // Same revision check as onHiddenChanged, so a resume with unchanged progress does not
        // redraw the rows.
        if (progressRevision != ReelProgressStore.revision) refreshReels()
    }

    /** Con el foco en el grid o en la fila de progreso, lo sube al chip elegido o al buscador. */
    override fun handleBack(): Boolean {
        val viewBinding = binding ?: return false
        if (!isTvModeLazy.value) return false
        // Back is taken over only while focus is inside the grid or the progress row; elsewhere it
        // is left to the host.
        if (!viewBinding.recycler.hasFocus() && viewBinding.catChipTabs?.hasFocus() != true) return false
        return focusCurrentOrSearch()
    }

    override fun setExpanded(expanded: Boolean) { /* no-op */ }

    fun isTvMode(): Boolean = isTvModeLazy.value

    /**
     * Focus order in TV mode: grid if it has results, then a visible progress row, then the
     * selected chip, then the search field; outside TV mode it reports success without moving
     * focus.
     */
    override fun takeFocus(): Boolean {
        val viewBinding = binding ?: return false
        if (!isTvModeLazy.value) return true
        val searchField = viewBinding.search
        val tabsInfo = viewBinding.infoSlot
        val catChipTabs = viewBinding.catChipTabs
        val main = viewBinding.recycler
        return if ((resultAdapter?.cells?.size ?: 0) > 0 && main.requestFocus()) true
        else if (tabsInfo != null && tabsInfo.visibility == View.VISIBLE && (continueRowAdapter?.cells?.size
                ?: 0) > 0 && catChipTabs?.requestFocus() == true
        ) true
        else chipViews[selectedSource]?.requestFocus() ?: searchField.requestFocus()
    }

    /** Foco al chip de la fuente elegida o, si no hay, al buscador. */
    fun focusCurrentOrSearch(): Boolean =
        chipViews[selectedSource]?.requestFocus() ?: requestSearchFocus()

    /** Keep D-pad focus in the top fields even when their text is empty. */
    override fun handleKeyEvent(event: KeyEvent): Boolean {
        // Only key-down events in TV mode are handled; returning false leaves default focus search
        // to run.
        if (!isTvModeLazy.value || event.action != KeyEvent.ACTION_DOWN) return false
        val viewBinding = binding ?: return false
        val searchField = viewBinding.search
        val tabsInfo = viewBinding.infoSlot
        val tabCount = (continueRowAdapter?.cells?.size ?: 0)
        val hasTabs = tabsInfo != null && tabsInfo.visibility == View.VISIBLE && tabCount > 0
        val hasResults = (resultAdapter?.cells?.size ?: 0) > 0
        val catChipTabs = viewBinding.catChipTabs
        val main = viewBinding.recycler
        val clearBtn = viewBinding.clearBtn
        return when (event.keyCode) {
            // From the progress row UP goes to the chip or search; from the grid it leaves only
            // from the top row, e.g. with 6 columns a selection of 4 moves up and 7 stays inside
            // the grid.
            KeyEvent.KEYCODE_DPAD_UP ->
                if (catChipTabs != null && catChipTabs.hasFocus()) focusCurrentOrSearch()
                else main.hasFocus() &&
                        ((main as? VerticalGridView)?.selectedPosition ?: 0) < columnCount &&
                        ((hasTabs && catChipTabs != null && catChipTabs.requestFocus()) || focusCurrentOrSearch())

            // From the search bar DOWN goes to the progress row when it is shown, otherwise to the
            // grid; from the progress row it goes to the grid.
            KeyEvent.KEYCODE_DPAD_DOWN -> {
                val searchBar = viewBinding.searchBar
                if (searchBar != null && searchBar.hasFocus() &&
                    !(catChipTabs != null && catChipTabs.hasFocus())
                ) {
                    (hasTabs && catChipTabs != null && catChipTabs.requestFocus()) ||
                            (hasResults && main.requestFocus())
                } else {
                    (catChipTabs != null && catChipTabs.hasFocus()) && hasResults && main.requestFocus()
                }
            }

            // Inside the search field LEFT moves the cursor one place and consumes the key, so
            // focus leaves the field only when the cursor is at position 0.
            KeyEvent.KEYCODE_DPAD_LEFT ->
                if (clearBtn != null && clearBtn.hasFocus()) requestSearchFocus()
                else if (searchField.hasFocus() && searchField.selectionStart > 0) {
                    searchField.setSelection(searchField.selectionStart - 1)
                    true
                } else false

            // RIGHT jumps to the clear button only when it is visible and the cursor is already at
            // the end of the text.
            KeyEvent.KEYCODE_DPAD_RIGHT ->
                searchField.hasFocus() && clearBtn != null &&
                        clearBtn.visibility == View.VISIBLE &&
                        searchField.selectionEnd >= searchField.length() &&
                        clearBtn.requestFocus()

            else -> false
        }
    }

    /**
     * Called through refreshTask; applies the search text only when the effective query changes.
     */
    fun syncQuery() {
        val viewBinding = binding ?: return
        val searchField = viewBinding.search
        val input = searchField.text?.toString()?.trim().orEmpty()
        // Text shorter than 2 characters counts as no query, so "a" after an empty field maps null
        // to null and triggers no reload.
        val value = input.takeIf { it.length >= 2 }
        if (value == query) return
        query = value
        resetSearch()
    }

    /** Foco explícito al cuadro de búsqueda. Devuelve si lo tomó. */
    fun requestSearchFocus(): Boolean {
        val searchField = binding?.search ?: return false
        val focused = searchField.requestFocus()
        // In TV mode the field takes focus without leaving the on-screen keyboard open.
        if (focused && isTvModeLazy.value) searchField.dismissKeyboard()
        return focused
    }

    /**
     * Reloads both progress views from ReelProgressStore and records the revision it saw.
     */
    fun refreshReels() {
        val viewBinding = binding ?: return
        progressRevision = ReelProgressStore.revision
        val entries = ReelProgressStore.INSTANCE.getProgress()
        continueRowAdapter?.let { adapter ->
            val infoSlot = viewBinding.infoSlot
            if (infoSlot != null) {
                val catsWereVisible = infoSlot.visibility == View.VISIBLE
                adapter.submitList(entries.map { ReelCell(it.reel, it) })
                infoSlot.visibility =
                    if (entries.isNotEmpty()) View.VISIBLE else View.GONE
                // If the progress row disappears while it holds focus, focus moves to the grid so
                // it is not left on a hidden view.
                if (catsWereVisible && infoSlot.visibility != View.VISIBLE &&
                    viewBinding.catChipTabs?.hasFocus() == true
                ) viewBinding.recycler.requestFocus()
            }
        }
        val header = progressAdapter ?: return
        val recentWasBlank = header.entries.isEmpty()
        header.entries = entries
        val isEmpty = entries.isEmpty()
        // The header has one item at position 0 while entries exist and none otherwise, so only
        // that position is inserted, removed or changed.
        if (recentWasBlank && !isEmpty) header.notifyItemRangeInserted(0, 1)
        else if (!recentWasBlank && isEmpty) header.notifyItemRangeRemoved(0, 1)
        else if (!isEmpty) header.notifyItemRangeChanged(0, 1)
        // When the header first appears the list scrolls to the top so it is visible.
        if (recentWasBlank && !isEmpty) {
            viewBinding.recycler.scrollToPosition(0)
        }
    }

    /**
     * Starts a search from page 1: cancels the running load, clears counts and ids, empties the
     * grid and reloads.
     */
    fun resetSearch() {
        val viewBinding = binding ?: return
        // Cancelling first makes loadJob inactive, so the loadReels call at the end is not blocked
        // by the old job.
        loadJob?.cancel()
        nextPage = 1
        loadedCount = 0
        resultCount = 0
        loadedIds.clear()
        val entries = emptyList<ReelCell>()
        tileAdapter?.let { adapter ->
            adapter.cells = entries
            adapter.notifyDataSetChanged()
        }
        resultAdapter?.let { adapter ->
            adapter.cells = entries
            adapter.notifyDataSetChanged()
        }
        val grid = viewBinding.recycler
        val gridView = grid as? VerticalGridView
        if (gridView != null) {
            // The leanback grid moves its selection, while the phone grid only scrolls.
            gridView.setSelectedPosition(0)
        } else {
            grid.scrollToPosition(0)
        }
        viewBinding.resultCount.text = ""
        loadReels()
    }

    /**
     * Loads nextPage for the current source and query and appends the new reels to the grid.
     */
    fun loadReels() {
        val viewBinding = binding ?: return
        // Pages after the first are skipped while a load is running or once every reported result
        // is loaded; page 1 (nextPage == 1, set by resetSearch) always loads, even when
        // resultCount is still 0.
        if (loadJob?.isActive == true || loadedCount >= resultCount && nextPage != 1) return
        // Page, source and query are captured before launching, so later changes to the fields do
        // not affect this request.
        val page = nextPage
        val source = selectedSource
        val search = query

        viewBinding.stateView.showLoading()
        // The loading label appears only for the first page; later pages show only the state
        // view's loading state.
        viewBinding.loadingLabel.visibility = if (page == 1) View.VISIBLE else View.GONE
        loadJob = viewLifecycleOwner.lifecycleScope.launch {
            try {
                val result = ReelCatalog.loadPage(page, source, search)
                // Chips are rebuilt only from first-page responses.
                if (page == 1) {
                    sources = result.sources
                    bindSuggestions(viewBinding)
                }
                resultCount = result.total
                // Starts from the cells already shown, so each page is appended to the previous
                // ones.
                val items = ArrayList((tileAdapter ?: resultAdapter)?.cells.orEmpty())
                for (reel in result.reels) if (loadedIds.add(reel.id)) items.add(ReelCell(reel, null))
                // Counts every returned reel, including ids skipped as duplicates, e.g. with total
                // 45 after pages of 20, 20 and 5 paging stops at 45.
                loadedCount += result.reels.size
                nextPage = page + 1
                viewBinding.stateView.showContent()
                applyResults(viewBinding, items, search)
                updateResultCount()
            } catch (e: CancellationException) {
                throw e
            } catch (_: Exception) {
                // Any other failure shows an error state whose action retries the same page,
                // because nextPage was not advanced.
                viewBinding.stateView.show(
                    getString(R.string.error_load_catalog),
                    getString(R.string.error_retry),
                    null
                ) { loadReels() }
            } finally {
                // Runs on success, failure and cancellation, so the first-page label never stays
                // visible; a cancelled job leaves it to the load that replaced it.
                if (isActive || loadJob?.isActive != true) viewBinding.loadingLabel.visibility = View.GONE
            }
        }
    }

    /**
     * Pushes the merged list to whichever grid adapter exists and shows an empty state or moves
     * focus in TV mode.
     */
    fun applyResults(viewBinding: ReelBrowseBinding, list: ArrayList<ReelCell>, query: String?) {
        tileAdapter?.submitList(list)
        resultAdapter?.let { adapter ->
            val newEntries = list.toList()
            // The TV adapter is diffed by hand against its current cells with move detection off,
            // then its list is replaced before the updates are dispatched.
            val diff = DiffUtil.calculateDiff(ItemDiffCallback(1, adapter.cells, newEntries), false)
            adapter.cells = newEntries
            diff.dispatchUpdatesTo(AdapterListUpdateCallback(adapter))
        }
        if (list.isEmpty()) {
            // An empty result with a query shows a hint without a retry action; without a query
            // the action reloads.
            if (query != null)
                viewBinding.stateView.show(
                    getString(R.string.error_no_reels_query, query),
                    getString(R.string.error_empty_hint),
                    null,
                    null
                )
            else
                viewBinding.stateView.show(
                    getString(R.string.error_no_reels),
                    getString(R.string.error_no_reels_hint),
                    null
                ) { loadReels() }
        } else if (isTvModeLazy.value) {
            // Only the first page (after which nextPage is 2) selects the first tile; appended
            // pages keep the selection.
            if (nextPage == 2) (viewBinding.recycler as? VerticalGridView)?.setSelectedPosition(0)
            val searchBar = viewBinding.searchBar
            // Focus jumps to the grid unless the user is still in the search bar, except for the
            // first load, which always takes it while the fragment is visible.
            if (searchBar == null || !searchBar.hasFocus() || focusPending) {
                focusPending = false
                if (!isHidden) viewBinding.recycler.requestFocus()
            }
        }
    }

    /**
     * Rebuilds the chip row from sources, with an all-sources chip first, and hides the row when
     * the list is empty.
     */
    fun bindSuggestions(viewBinding: ReelBrowseBinding) {
        val parent = viewBinding.suggestRow
        parent.removeAllViews()
        chipViews.clear()
        if (sources.isEmpty()) {
            viewBinding.suggestScroll?.visibility = View.GONE
            viewBinding.suggestLabel?.visibility = View.GONE
            return
        }
        val ids = listOf("") + sources.map { it.id }
        val spacing = AppHelpers.dpToPx(requireContext(), if (isTvModeLazy.value) 2 else 8)
        for (id in ids) {
            val tab = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_sugerencia_evento, parent, false) as TextView
            // Labels come from SourceCatalog by lowercase id; an unknown id is shown with its
            // first letter in title case, e.g. "news" becomes "News".
            tab.text = if (id.isEmpty()) getString(R.string.reel_source_all)
            else SourceCatalog.SOURCES[id.lowercase(Locale.ROOT)] ?: id.replaceFirstChar { it.titlecase() }
            AppHelpers.makeFocusable(tab, false)
            // Each chip's click handler gets its source id, with "" for the all-sources chip.
            tab.setOnClickListener(SharedClickListener(this, 4, id))
            (tab.layoutParams as? ViewGroup.MarginLayoutParams)?.marginStart =
                if (id == ids.first()) 0 else spacing
            parent.addView(tab)
            chipViews[id] = tab
        }
        // Una fuente guardada que ya no existe vuelve a "todas"
        if (selectedSource.isNotEmpty() && sources.none { it.id == selectedSource }) selectedSource = ""
        updateChipSelection()
        viewBinding.suggestScroll?.visibility = View.VISIBLE
        viewBinding.suggestLabel?.visibility = View.VISIBLE
    }

    /**
     * Marks only the chip whose id matches selectedSource as selected; all others are cleared.
     */
    fun updateChipSelection() {
        chipViews.forEach { (id, chip) ->
            chip.isSelected = id == selectedSource
        }
    }

    /**
     * Empty text for zero, otherwise a plural string with the number grouped in Spanish style,
     * e.g. 12345 becomes "12.345".
     */
    fun updateResultCount() {
        val viewBinding = binding ?: return
        val countView = viewBinding.resultCount
        if (resultCount <= 0) {
            countView.text = ""
        } else {
            val formatted = NumberFormat.getInstance(Locale("es")).format(resultCount)
            countView.text = resources.getQuantityString(R.plurals.reel_result_count, resultCount, formatted)
        }
    }

    /**
     * Opens the feed at the saved chapter and position of this reel, if the progress store has
     * any.
     */
    fun openReel(reel: Reel) {
        val reelId = reel.id
        val progress = ReelProgressStore.INSTANCE.getProgress().firstOrNull { it.reel.id == reelId }
        val savedChapter = progress?.chapter
        val savedPosition = progress?.positionMs ?: 0L
        val chapterCount = reel.chapterCount
        var chapter = 1
        // The saved chapter is clamped to the valid range, e.g. 14 with 10 chapters becomes 10;
        // with chapterCount 0 the chapter stays 1.
        if (chapterCount > 0) chapter = (savedChapter ?: 1).coerceIn(1, chapterCount)
        // La posición guardada solo vale si es del mismo capítulo
        val positionMs = if (savedChapter != null && savedChapter == chapter && savedPosition >= 0L) savedPosition else 0L
        val intent = Intent(requireContext(), ReelFeedActivity::class.java)
            .putExtra("reelId", reelId)
            .putExtra("title", reel.title)
            .putExtra("cover", reel.cover)
            .putExtra("chapterCount", chapterCount)
            .putExtra("chapter", chapter)
            .putExtra("positionMs", positionMs)
        startActivity(intent)
    }
}
