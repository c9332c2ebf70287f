/*
 * Runs a search screen with a recent-searches row, a search field and a results grid. onCreateView
 * builds the binding and adapters and wires listeners, then onViewCreated fills the recents and
 * calls refreshResults. refreshResults either shows the popular list (no query) or resets paging
 * and calls loadPage. Loads run as coroutines tracked in loadJob. The binding, both adapters,
 * query/lastQuery, the page counters and loadJob are shared across methods, and each method that
 * reads the binding returns early while it is null. On TV, handleKeyEvent moves D-pad focus
 * between the field, the recents row and the grid, and selecting a tile opens a title screen.
 */
package search;

import app.common.ChipCheckListener;
import app.tasks.DelayedFocusTask;

import app.browse.ClickDispatcher;
import app.browse.LayoutChangeListener;
import app.browse.ChildSelectedListener;
import app.browse.views.GridBinding;
import app.catalog.CatalogItem;
import app.catalog.PosterShape;
import app.catalog.RecentsStore;
import app.catalog.TitleCache;
import app.reels.FocusScaleListener;
import app.reels.SearchTextWatcher;
import app.rows.GridSpacingDecoration;
import app.rows.ItemAction;
import app.rows.ResultAdapter;
import app.rows.TileGridCallbacks;
import app.rows.TileScrollListener;
import app.launch.KeyInputTarget;
import app.ui.categories.SharedClickListener;

import app.tasks.SharedCallback;

import app.util.JsonViewHelpers;

import kotlin.LazyKt;

import kotlin.collections.CollectionsKt;

import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

import kotlin.coroutines.EmptyCoroutineContext;

import android.content.Context;
import android.content.Intent;
import app.util.AppHelpers;
import android.util.LruCache;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.leanback.widget.BaseGridView;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.VerticalGridView;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norromex.search.SearchField;
import com.norromex.title.TitleActivity;
import com.norromex.ui.GlassView;
import com.norromex.ui.SlateView;

import java.util.List;

public final class SearchFragment extends Fragment implements KeyInputTarget, TileGridCallbacks {

    /**
     * Created in onCreateView and cleared in onDestroyView. Its item count decides whether the
     * recents row is shown and whether D-pad moves may enter it.
     */
    public SearchAdapter recentsAdapter;

    /**
     * Stays null until the results list has a measured, nonzero width, because the column width
     * passed to it depends on that width. While it is null, applyResults, loadPage and
     * refreshResults skip updating the grid.
     */
    public ResultAdapter gridAdapter;

    /**
     * List shown when there is no query. When it is non-null, refreshResults reuses it through
     * applyResults instead of starting another load.
     */
    public List popularItems;

    /**
     * Computed once on first read through isTvMode. It selects the spacing dimension, whether
     * dictation is offered, the field's click handling, focus behaviour and D-pad handling.
     */
    public final kotlin.Lazy tvMode = LazyKt.lazy(new SearchDeferredTask(this, 0));

    /**
     * Stays 3 for a plain RecyclerView. For a VerticalGridView it is recomputed from the measured
     * width. handleKeyEvent uses it to tell whether the selection is in the top row.
     */
    public int columnCount;

    /**
     * Posted against the root view elsewhere; onDestroyView removes it from the root before the
     * binding is dropped.
     */
    public final DelayedFocusTask refreshTask = new DelayedFocusTask(this, 9);

    /**
     * Null before onCreateView and after onDestroyView, which is why every method checks it first.
     */
    public GridBinding binding;

    /**
     * Holds the single current load, whether popular or paged. refreshResults cancels it before
     * starting over, and loadPage refuses to start while it is active.
     */
    public Job loadJob;

    /** Query whose results are currently shown or loading. */
    public String lastQuery;

    /** Query currently typed into the search field. */
    public String query;

    /**
     * 1-based page of results to load next. refreshResults resets it to 1, and loading page 1 also
     * clears the grid first.
     */
    public int page = 1;

    /**
     * Compared with loadedResults in loadPage to stop paging. refreshResults resets both to 0 for
     * each new query.
     */
    public int totalResults;

    public int loadedResults;

    public boolean focusPending;

    public SearchFragment() {
        // Default for the plain RecyclerView layout; a VerticalGridView overwrites it once the
        // list width is known.
        this.columnCount = 3;
    }

    @Override
    public final void onTileFocused(CatalogItem item) {
    }

    @Override
    public final void onActionSelected(ItemAction action) {
        Intrinsics.checkNotNullParameter(action, "action");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, android.os.Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // The view is inflated without attaching it to the container, and the root is later cast
        // to FrameLayout. A layout whose root is anything else would throw a ClassCastException
        // there.
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        LinearLayout searchHeader = JsonViewHelpers.findChildViewById(view, R.id.toolbar);
        FrameLayout contentArea = JsonViewHelpers.findChildViewById(view, R.id.content_area);
        GlassView glassView = JsonViewHelpers.findChildViewById(view, R.id.glass);
        // Each required lookup first stores its id here, so the exception at the end can name the
        // exact view that was not found.
        int missingId = R.id.recent_searches;
        HorizontalGridView primaryGrid = JsonViewHelpers.findChildViewById(view, R.id.recent_searches);
        if (primaryGrid != null) {
            ImageView clearButton = JsonViewHelpers.findChildViewById(view, R.id.clear_button);
            missingId = R.id.search_field;
            SearchField queryInput = JsonViewHelpers.findChildViewById(view, R.id.search_field);
            if (queryInput != null) {
                missingId = R.id.grid;
                RecyclerView listView = JsonViewHelpers.findChildViewById(view, R.id.grid);
                if (listView != null) {
                    FrameLayout resultsArea = JsonViewHelpers.findChildViewById(view, R.id.results_area);
                    missingId = R.id.grid_heading;
                    TextView gridHeading = JsonViewHelpers.findChildViewById(view, R.id.grid_heading);
                    if (gridHeading != null) {
                        LinearLayout headerRow = JsonViewHelpers.findChildViewById(view, R.id.header_row);
                        missingId = R.id.recents_row;
                        LinearLayout recentsRow = JsonViewHelpers.findChildViewById(view, R.id.recents_row);
                        if (recentsRow != null) {
                            missingId = R.id.recents_label;
                            if (JsonViewHelpers.findChildViewById(view, R.id.recents_label) != null) {
                                missingId = R.id.slate;
                                SlateView slateView = JsonViewHelpers.findChildViewById(view, R.id.slate);
                                if (slateView != null) {
                                    missingId = R.id.loading_label;
                                    TextView loadingLabel = JsonViewHelpers.findChildViewById(view, R.id.loading_label);
                                    if (loadingLabel != null) {
                                        // The binding is built only after every required view has
                                        // been found, so none of its required fields are null.
                                        FrameLayout rootLayout = (FrameLayout) view;
                                        GridBinding gridBinding = new GridBinding(rootLayout, searchHeader, glassView,
                                                primaryGrid, clearButton, queryInput, listView, resultsArea, gridHeading,
                                                recentsRow, slateView, loadingLabel);
                                        this.binding = gridBinding;
                                        // The header is optional, so the glass bar is attached
                                        // only in layouts that have one.
                                        if (searchHeader != null) {
                                            AppHelpers.attachGlassBar(searchHeader, listView, glassView, resultsArea);
                                        }
                                        queryInput.addTextChangedListener(new SearchTextWatcher(gridBinding, this, 1));
                                        if (clearButton != null) {
                                            // getText may return null, so the null check comes
                                            // before the length check.
                                            CharSequence text = queryInput.getText();
                                            // The clear button starts visible only when the field
                                            // already holds text.
                                            clearButton.setVisibility(text != null && text.length() != 0 ? View.VISIBLE : View.GONE);
                                            clearButton.setOnClickListener(new SharedClickListener(queryInput, 8, this));
                                            clearButton.setOnFocusChangeListener(new FocusScaleListener(1));
                                        }
                                        queryInput.setOnEditorActionListener(new SearchActionListener(this, gridBinding, queryInput));
                                        // The click dispatcher is installed only in TV mode; on
                                        // other devices the field keeps its default click
                                        // behaviour.
                                        if (isTvMode()) {
                                            queryInput.setOnClickListener(new ClickDispatcher(queryInput, 8));
                                        }
                                        // The first SearchAdapter argument is true only off TV, so
                                        // the recents adapter is told dictation is allowed only on
                                        // non-TV devices.
                                        boolean allowDictation = !isTvMode();
                                        RecentSearchClickAction onRecentClick = new RecentSearchClickAction(gridBinding, 2, this);
                                        SharedCallback onRecentRemove = new SharedCallback(this, 4);
                                        SearchAdapter adapter = this.recentsAdapter = new SearchAdapter(allowDictation,
                                                onRecentClick, onRecentRemove);
                                        Context context = primaryGrid.getContext();
                                        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                                        primaryGrid.setHorizontalSpacing(AppHelpers.dpToPx(context, 8));
                                        // Low-edge window alignment with no offset and the offset
                                        // percent disabled keeps the recents row anchored at its
                                        // start edge rather than centering the selected entry.
                                        primaryGrid.setWindowAlignment(BaseGridView.WINDOW_ALIGN_LOW_EDGE);
                                        primaryGrid.setWindowAlignmentOffset(0);
                                        primaryGrid.setWindowAlignmentOffsetPercent(BaseGridView.WINDOW_ALIGN_OFFSET_PERCENT_DISABLED);
                                        primaryGrid.setItemAlignmentOffsetPercent(0f);
                                        AppHelpers.disableItemAnimator(primaryGrid);
                                        primaryGrid.setAdapter(adapter);
                                        // The same pixel gap feeds the grid's spacing and also the
                                        // column-width arithmetic below, so both stay consistent.
                                        int spacing = listView.getResources()
                                                .getDimensionPixelSize(isTvMode() ? R.dimen.grid_gap : R.dimen.row_tile_gap);
                                        // The layout may provide either a leanback
                                        // VerticalGridView or a plain RecyclerView. Each branch
                                        // sets up its own spacing, alignment and listeners.
                                        VerticalGridView gridView = listView instanceof VerticalGridView ? (VerticalGridView) listView : null;
                                        if (gridView != null) {
                                            gridView.setHorizontalSpacing(spacing);
                                            gridView.setVerticalSpacing(spacing);
                                            // Aligning both edges at 50% keeps the selected tile
                                            // centered vertically while the user scrolls with the
                                            // D-pad.
                                            gridView.setWindowAlignment(BaseGridView.WINDOW_ALIGN_BOTH_EDGE);
                                            gridView.setWindowAlignmentOffsetPercent(50f);
                                            gridView.setItemAlignmentOffset(0);
                                            gridView.setItemAlignmentOffsetPercent(50f);
                                            gridView.setOnChildViewHolderSelectedListener(new ChildSelectedListener(this, 4));
                                        } else {
                                            // The plain path fixes three columns before building
                                            // the GridLayoutManager and the spacing decoration,
                                            // since both take the count at construction.
                                            this.columnCount = 3;
                                            listView.getContext();
                                            listView.setLayoutManager(new GridLayoutManager(listView.getContext(), this.columnCount));
                                            listView.addItemDecoration(new GridSpacingDecoration(spacing, this.columnCount));
                                            listView.addOnScrollListener(new TileScrollListener(new SearchDeferredTask(this, 1), 1,
                                                    new SearchDeferredTask(this, 2)));
                                        }
                                        // Keeps up to 20 off-screen tile views ready so scrolling
                                        // back does not rebind them.
                                        listView.setItemViewCacheSize(20);
                                        AppHelpers.disableItemAnimator(listView);
                                        listView.setChildDrawingOrderCallback(new ChipCheckListener(listView, 7));
                                        // Width is read directly only when layout has already
                                        // happened and no new layout is pending. Otherwise
                                        // LayoutChangeListener receives the same gridView,
                                        // listView and spacing to do this work after layout.
                                        if (listView.isLaidOut() && !listView.isLayoutRequested()) {
                                            // The adapter is created once. A zero width means the
                                            // list has not been measured yet, so creation waits.
                                            if (this.gridAdapter == null && listView.getWidth() != 0) {
                                                int width = listView.getWidth() - listView.getPaddingStart()
                                                        - listView.getPaddingEnd();
                                                int columnWidth;
                                                if (gridView != null) {
                                                    // at least five columns, roughly 136dp each
                                                    gridView.setNumColumns(this.columnCount = Math.max(5,
                                                            (int) Math.floor(width / gridView.getResources()
                                                                    .getDisplayMetrics().density / 136)));
                                                    // Continuing the example with a 16 px spacing gives
                                                    // floor(1920 / 7) − 16 = 274 − 16 = 258 px per tile.
                                                    // The spacing is subtracted because the grid adds it
                                                    // between columns.
                                                    columnWidth = (int) Math.floor((double) width / this.columnCount) - spacing;
                                                    gridView.setColumnWidth(columnWidth);
                                                } else {
                                                    // The plain path shares the width minus the two
                                                    // inner gaps among the columns. For example, width
                                                    // 1000 with spacing 20 gives (1000 − 40) / 3 = 320
                                                    // px.
                                                    columnWidth = (int) Math.floor(
                                                            (double) (width - (this.columnCount - 1) * spacing) / this.columnCount);
                                                }
                                                // The column width is fixed when the adapter is
                                                // created; this code does not recreate the adapter
                                                // if the width later changes.
                                                ResultAdapter resultAdapter = new ResultAdapter(columnWidth, PosterShape.PORTRAIT, true, this);
                                                listView.setAdapter(resultAdapter);
                                                this.gridAdapter = resultAdapter;
                                                // Shows cached popular items at once if they were
                                                // loaded before the adapter existed.
                                                applyResults();
                                            }
                                        } else {
                                            listView.addOnLayoutChangeListener(new LayoutChangeListener(this, gridView, listView,
                                                    spacing, 1));
                                        }
                                        Intrinsics.checkNotNullExpressionValue(rootLayout, "getRoot(...)");
                                        return rootLayout;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a required view lookup returned null; missingId holds the id of the last
        // required view tried, so the message names the view that was missing. Views checked
        // without a null test (header, content area, glass, clear button, results area, header
        // row) are optional and may be null in the binding.
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    @Override
    public final void onDestroyView() {
        // The teardown order is: remove the refresh callback, cancel the load, then null the
        // adapters and binding. After this, methods that read these fields return early.
        GridBinding gridBinding = this.binding;
        if (gridBinding != null) {
            View rootLayout = gridBinding.rootLayout;
            if (rootLayout != null) {
                // The pending refresh callback is removed before the binding is dropped so it cannot
                // run against a destroyed view.
                rootLayout.removeCallbacks(this.refreshTask);
            }
        }
        Job job = this.loadJob;
        if (job != null) {
            // Cancels the running load so it stops updating the views being destroyed.
            job.cancel(null);
        }
        this.gridAdapter = null;
        this.recentsAdapter = null;
        this.binding = null;
        super.onDestroyView();
    }

    @Override
    public final void onHiddenChanged(boolean hidden) {
        // Re-reads search history each time the fragment becomes visible, so the recents row
        // reflects the current SearchHistory.
        if (!hidden) {
            updateEmptyState();
        }
    }

    @Override
    public final void onViewCreated(View view, android.os.Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        // This runs before refreshResults because refreshResults decides the recents row's
        // visibility from the recents adapter's item count, which updateEmptyState fills.
        updateEmptyState();
        refreshResults();
    }

    @Override
    public final boolean handleBack() {
        // Returns false, leaving back unhandled, when there is no view or the field already has
        // focus. Otherwise back moves focus to the search field and reports whether that worked.
        GridBinding gridBinding = this.binding;
        if (gridBinding == null) {
            return false;
        }
        if (gridBinding.hintText.hasFocus()) {
            return false;
        }
        return focusSearch();
    }

    public final boolean focusSearch() {
        GridBinding gridBinding = this.binding;
        if (gridBinding != null) {
            // On TV the keyboard is dismissed after the field gains focus, so D-pad focus sits on
            // the field without the on-screen keyboard opening. The result is whether requestFocus
            // succeeded.
            boolean focused = gridBinding.hintText.requestFocus();
            if (focused && isTvMode()) {
                GridBinding current = this.binding;
                if (current != null) {
                    ((SearchField) current.hintText).dismissKeyboard();
                }
            }
            return focused;
        }
        return false;
    }

    public final boolean isTvMode() {
        // Unboxes the lazily computed Boolean; the first call triggers the computation.
        return (Boolean) this.tvMode.getValue();
    }

    public final void loadPage() {
        GridBinding gridBinding = this.binding;
        if (gridBinding == null) {
            return;
        }
        // A null lastQuery means the popular state, which refreshResults loads separately.
        String lastQuery = this.lastQuery;
        if (lastQuery == null) {
            return;
        }
        // Only one load may run at a time. A job cancelled by refreshResults is no longer active,
        // so a fresh page-1 load can start right after a cancel.
        Job running = this.loadJob;
        if (running != null && running.isActive()) {
            return;
        }
        int page = this.page;
        // Page 1 always loads; later pages stop once every reported page has been loaded.
        // totalResults starts at 0 and only the loader updates it.
        if (page > 1 && this.loadedResults >= this.totalResults) {
            return;
        }
        // The first page of a new query shows the count text and empties the grid, so results from
        // the previous query are not left visible while loading.
        if (page == 1) {
            gridBinding.countText.setVisibility(View.VISIBLE);
            ResultAdapter grid = this.gridAdapter;
            if (grid != null) {
                List empty = CollectionsKt.emptyList();
                grid.update(empty, empty);
            }
        }
        // The query and page are captured as locals at launch, and the job runs in the view
        // lifecycle's scope, so it uses the values from this call and ends with the view.
        this.loadJob = BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> new SearchPageLoader(lastQuery, page, this, gridBinding).run(continuation));
    }

    public final void applyResults() {
        GridBinding gridBinding = this.binding;
        if (gridBinding == null) {
            return;
        }
        // The cached list in popularItems belongs to the no-query state only; when a query is active
        // its results come from the page loader instead.
        if (this.lastQuery != null) {
            return;
        }
        List popularItems = this.popularItems;
        if (popularItems == null) {
            return;
        }
        ResultAdapter gridAdapter = this.gridAdapter;
        if (gridAdapter == null) {
            return;
        }
        // Popular items are passed as the first list, with the second list empty.
        gridAdapter.update(popularItems, CollectionsKt.emptyList());
        View viewTitle = gridBinding.titleText;
        Intrinsics.checkNotNullExpressionValue(viewTitle, "gridHeading");
        // The heading is hidden when the popular list is empty.
        viewTitle.setVisibility(!popularItems.isEmpty() ? View.VISIBLE : View.GONE);
        RecyclerView listView = gridBinding.listView;
        BaseGridView baseGridView;
        if (listView instanceof VerticalGridView) {
            baseGridView = (VerticalGridView) listView;
        } else {
            baseGridView = null;
        }
        // Resets to the first tile. A VerticalGridView moves its selection; a plain RecyclerView
        // only scrolls.
        if (baseGridView != null) {
            baseGridView.setSelectedPosition(0);
        } else {
            listView.scrollToPosition(0);
        }
    }

    public final void refreshResults() {
        GridBinding gridBinding = this.binding;
        if (gridBinding == null) {
            return;
        }
        String query = this.query;
        // areEqual is null-safe, so two null queries count as the same query.
        boolean same = Intrinsics.areEqual(query, this.lastQuery);
        SlateView slate = gridBinding.slate;
        // When the query is unchanged, the grid has items and the slate is hidden, nothing needs
        // to be reloaded. If the slate is visible or the grid is empty, the same query is loaded
        // again.
        if (same) {
            ResultAdapter gridAdapter = this.gridAdapter;
            if ((gridAdapter != null ? ((List) gridAdapter.items).size() : 0) > 0 && slate.getVisibility() != View.VISIBLE) {
                return;
            }
        }
        // From here every path restarts from scratch: the query is committed, any load is
        // cancelled, the counters are reset and the slate is hidden.
        this.lastQuery = query;
        Job existing = this.loadJob;
        if (existing != null) {
            existing.cancel(null);
        }
        this.page = 1;
        this.totalResults = 0;
        this.loadedResults = 0;
        slate.hide();
        View recentsRow = gridBinding.footerView;
        boolean visible = false;
        // The recents row is shown only when there is no query and the adapter already holds at
        // least one recent search.
        if (query == null) {
            SearchAdapter recentsAdapter = this.recentsAdapter;
            if ((recentsAdapter != null ? recentsAdapter.getItemCount() : 0) > 0) {
                visible = true;
            }
        }
        int visibility = View.GONE;
        if (visible) {
            visibility = View.VISIBLE;
        }
        recentsRow.setVisibility(visibility);
        TextView viewTitle = gridBinding.titleText;
        if (query == null) {
            viewTitle.setText(R.string.search_popular);
            viewTitle.setVisibility(View.VISIBLE);
            GridBinding current = this.binding;
            if (current != null) {
                List popularItems = this.popularItems;
                View statusText = current.countText;
                // The results are cached in popularItems after the first load, so showing the
                // empty-query state again reuses them instead of launching PopularLoader again.
                if (popularItems != null) {
                    statusText.setVisibility(View.GONE);
                    applyResults();
                } else {
                    statusText.setVisibility(View.VISIBLE);
                    ResultAdapter gridAdapter = this.gridAdapter;
                    if (gridAdapter != null) {
                        List empty = CollectionsKt.emptyList();
                        gridAdapter.update(empty, empty);
                    }
                    this.loadJob = BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE,
                            CoroutineStart.DEFAULT, (scope, continuation) -> new PopularLoader(this, current).run(continuation));
                }
            }
        } else {
            // With a query, the heading is hidden and loadPage starts page 1, since page was just
            // reset to 1 and the old job was cancelled.
            viewTitle.setVisibility(View.GONE);
            loadPage();
        }
    }

    @Override
    public final boolean takeFocus() {
        // Off TV this reports success without moving focus.
        return isTvMode() ? focusSearch() : true;
    }

    public final void updateEmptyState() {
        GridBinding gridBinding = this.binding;
        if (gridBinding == null) {
            return;
        }
        List searches = SearchHistory.INSTANCE.getSearches();
        SearchAdapter recentsAdapter = this.recentsAdapter;
        if (recentsAdapter != null) {
            recentsAdapter.submitList(searches);
        }
        // The footer row is visible only with no active query and a non-empty history.
        gridBinding.footerView.setVisibility(this.lastQuery == null && !searches.isEmpty() ? View.VISIBLE : View.GONE);
        // If the history becomes empty while the recents row holds focus, focus moves to the
        // search field.
        if (searches.isEmpty() && gridBinding.primaryGrid.hasFocus()) {
            gridBinding.hintText.requestFocus();
        }
    }

    @Override
    public final boolean onTileLongPressed(CatalogItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        // Long presses are reported as not handled.
        return false;
    }

    @Override
    public final boolean handleKeyEvent(KeyEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        int action = event.getAction();
        boolean consumed = false;
        // D-pad navigation between search field, recent searches and results (TV only)
        if (action == KeyEvent.ACTION_DOWN && isTvMode()) {
            GridBinding gridBinding = this.binding;
            if (gridBinding == null) {
                return false;
            }
            SearchField queryInput = (SearchField) gridBinding.hintText;
            View primaryGrid = gridBinding.primaryGrid;
            boolean recentsVisible;
            // The recents row counts as a focus target only if it is visible and non-empty. The
            // results list counts only if it is visible and its adapter has items.
            if (gridBinding.footerView.getVisibility() == View.VISIBLE) {
                SearchAdapter recentsAdapter = this.recentsAdapter;
                recentsVisible = (recentsAdapter != null ? recentsAdapter.getItemCount() : 0) > 0;
            } else {
                recentsVisible = false;
            }
            View listView = gridBinding.listView;
            boolean resultsVisible;
            if (listView.getVisibility() == View.VISIBLE) {
                ResultAdapter gridAdapter = this.gridAdapter;
                resultsVisible = (gridAdapter != null ? ((List) gridAdapter.items).size() : 0) > 0;
            } else {
                resultsVisible = false;
            }
            int keyCode = event.getKeyCode();
            View clearButton = gridBinding.secondaryView;
            switch (keyCode) {
                // From recents, up returns to the field. From the results top row, up goes to
                // recents if visible, else to the field. Example: with 6 columns, position 4
                // leaves the grid and position 8 is left to the grid. A plain RecyclerView counts
                // as position 0, so up from it always leaves the grid.
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (primaryGrid.hasFocus()) {
                        return focusSearch();
                    }
                    if (listView.hasFocus()) {
                        BaseGridView baseGridView;
                        if (listView instanceof VerticalGridView) {
                            baseGridView = (VerticalGridView) listView;
                        } else {
                            baseGridView = null;
                        }
                        if ((baseGridView != null ? baseGridView.getSelectedPosition() : 0) < this.columnCount
                                && (recentsVisible && primaryGrid.requestFocus() || focusSearch())) {
                            break;
                        }
                    }
                    return consumed;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // From the field, down goes to recents first and to the results only if
                    // recents cannot take focus. From recents, down goes to the results. All other
                    // cases are left unhandled.
                    if (queryInput.hasFocus()
                            ? recentsVisible && primaryGrid.requestFocus() || resultsVisible && listView.requestFocus()
                            : primaryGrid.hasFocus() && resultsVisible && listView.requestFocus()) {
                        break;
                    }
                    return consumed;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // Left from the clear button returns to the field. Inside the field it moves
                    // the cursor back one character. At position 0 the key is not consumed.
                    if (clearButton != null && clearButton.hasFocus()) {
                        return focusSearch();
                    }
                    if (queryInput.hasFocus() && queryInput.getSelectionStart() > 0) {
                        queryInput.setSelection(queryInput.getSelectionStart() - 1);
                        break;
                    }
                    return consumed;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // Right moves from the field to the clear button only when the button is
                    // visible and the cursor is at the end of the text. Otherwise the field keeps
                    // handling the cursor.
                    if (queryInput.hasFocus() && clearButton != null && clearButton.getVisibility() == View.VISIBLE
                            && queryInput.getSelectionEnd() >= queryInput.length() && clearButton.requestFocus()) {
                        break;
                    }
                    return consumed;
                default:
                    return consumed;
            }
            consumed = true;
        }
        return consumed;
    }

    @Override
    public final void setExpanded(boolean expanded) {
    }

    @Override
    public final void onTileRemoveClicked(CatalogItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
    }

    @Override
    public final void onTileSelected(CatalogItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        // The item is stored in the shared TitleCache keyed by contentId and added to recents.
        // Then TitleActivity starts with contentId and kind extras. requireContext throws if the
        // fragment is not attached.
        Context ctx = requireContext();
        LruCache itemCache = TitleCache.cache;
        String contentId = item.contentId;
        itemCache.put(contentId, item);
        RecentsStore.instance.addRecent(item);
        Intent intent = new Intent(ctx, TitleActivity.class).putExtra("contentId", contentId).putExtra("kind", item.kind);
        Intrinsics.checkNotNullExpressionValue(intent, "putExtra(...)");
        ctx.startActivity(intent);
    }
}
