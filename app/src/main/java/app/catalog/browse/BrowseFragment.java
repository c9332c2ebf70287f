/*
 * Runs a home screen of tile rows with an optional hero panel. onCreateView binds the views and
 * sets up the list in one of two ways: a leanback VerticalGridView, or a LinearLayoutManager whose
 * ConcatAdapter puts a StageAdapter ahead of the TileRowAdapter. onViewCreated launches
 * HomeCatalogLoader on the view lifecycle scope. refreshRows turns the recents store and the rails
 * list into TileRows, reuses unchanged rows through mergeRow and restores the selected row by key.
 * Tile callbacks open TitleActivity and record recents. In TV mode they also debounce hero updates
 * through heroTask. The view state (binding and both adapters) exists only between onCreateView
 * and onDestroyView, so most methods return early when it is null.
 */
package app.catalog.browse;

import app.catalog.CatalogItem;
import app.catalog.HomeRail;
import app.catalog.PosterShape;
import app.catalog.PosterUtils;
import app.catalog.RecentEntry;
import app.catalog.RecentsStore;
import app.catalog.TitleCache;
import app.catalog.CatalogText;

import app.browse.CardPresenter;
import app.browse.ClickDispatcher;

import app.browse.views.PanelBinding;

import app.launch.DialogFactory;
import app.launch.KeyInputTarget;

import app.rows.ItemAction;
import app.rows.TileRow;
import app.rows.TileRowAdapter;
import app.rows.TileRowListener;

import app.settings.SettingsStore;

import app.util.JsonViewHelpers;

import kotlin.Lazy;

import app.tasks.DelayedFocusTask;

import app.tasks.SharedCallback;

import app.tasks.PostedAction;

import kotlin.ranges.RangesKt;

import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.math.MathKt;
import kotlinx.coroutines.BuildersKt;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import app.util.AppHelpers;
import android.util.LruCache;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.leanback.widget.BaseGridView;
import androidx.leanback.widget.VerticalGridView;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;

import androidx.recyclerview.widget.ConcatAdapter;

import com.norromex.title.TitleActivity;
import com.norromex.ui.SlateView;
import com.norromex.ui.StageBackdropView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import kotlin.coroutines.EmptyCoroutineContext;
import com.norromex.R;

/**
 * Home fragment that receives back, key and focus requests as a KeyInputTarget, and row and tile
 * events as a TileRowListener. The only row it treats specially is the one keyed "recents", which
 * can be edited, cleared or pruned.
 */
public final class BrowseFragment extends Fragment implements KeyInputTarget, TileRowListener {
    /**
     * Set only after every required view is found in onCreateView, and reset to null in
     * onDestroyView.
     */
    public PanelBinding binding;
    public TileRowAdapter rowAdapter;
    /**
     * Non-null only when the rows view is not a VerticalGridView, because only that branch creates
     * it.
     */
    public StageAdapter stageAdapter;
    /**
     * Whether the recents row is in edit mode. refreshRows uses it to pick the row's actions and
     * forces it false whenever no recents are visible.
     */
    public boolean editingRecents;
    /**
     * Item currently drawn in the hero panel. showHero compares its contentId to skip redrawing
     * the same item.
     */
    public CatalogItem shownHero;
    /**
     * Latest focused item, recorded by onTileFocused just before heroTask is posted.
     */
    public CatalogItem pendingHero;
    /**
     * Both values are produced on first access by InitAction with selectors 0 and 1, then cached.
     * isTvMode reads the first as a Boolean.
     */
    public final Lazy tvMode = LazyKt.lazy(new InitAction(this, 0));
    public final Lazy settings = LazyKt.lazy(new InitAction(this, 1));
    /**
     * Starts empty, and onResume refreshes only once it is non-empty, so no rows are rebuilt
     * before the catalog has rails.
     */
    public List rails = EmptyList.INSTANCE;
    /**
     * Holds -1 until the first refreshRows copies RecentsStore.version here. onResume compares the
     * two to detect changes in recents made elsewhere.
     */
    public long recentsVersion = -1L;
    /**
     * Starts true and is cleared only when takeFocus finds at least one row to focus.
     */
    public boolean awaitingFocus = true;
    /**
     * Runnable that onTileFocused posts with a 180 ms delay. It is removed in onDestroyView so it
     * cannot run against a cleared view.
     */
    public final DelayedFocusTask heroTask = new DelayedFocusTask(this, 7);

    /**
     * Returns the row already shown under the same key when its content is unchanged; otherwise
     * returns the new row, optionally carrying over the previous selection clamped to its size.
     */
    public static TileRow mergeRow(TileRowAdapter adapter, TileRow row, boolean carrySelection) {
        String key = row.key;
        TileRow existing = null;
        // Linear scan of the rows already in the adapter; the first row with an equal key (null
        // keys included) is taken.
        for (Object candidate : adapter.rows) {
            if (Objects.equals(((TileRow) candidate).key, key)) {
                existing = (TileRow) candidate;
                break;
            }
        }
        if (existing == null) {
            return row;
        }
        // Returning the existing instance means the adapter receives the very row object it
        // already holds, so an unchanged row keeps its state.
        if (existing.isSameContent(row)) {
            return existing;
        }
        if (carrySelection) {
            List items = row.tiles;
            int size;
            if (items != null) {
                size = items.size();
            } else {
                size = 0;
            }
            // The pre-decrement makes the upper bound size minus one, with a floor of 0. For
            // example, a previous selection of 5 in a new row of 3 tiles gives coerceIn(5, 0, 2) =
            // 2. With no tiles the bound is coerceIn(x, 0, 0), which gives 0.
            row.selectedIndex = RangesKt.coerceIn(existing.selectedIndex, 0, --size < 0 ? 0 : size);
        }
        return row;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, android.os.Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        StageBackdropView backdrop = (StageBackdropView) JsonViewHelpers.findChildViewById(rootView, R.id.backdrop);
        LinearLayout headerRow = (LinearLayout) JsonViewHelpers.findChildViewById(rootView, R.id.header_row);
        // Tracks the id of the required view being looked up, so the exception at the end names
        // the first one that was missing. Only rows, slate and loading_label are required; the
        // other lookups may return null.
        int missingId = R.id.rows;
        RecyclerView rows = (RecyclerView) JsonViewHelpers.findChildViewById(rootView, R.id.rows);
        if (rows != null) {
            ImageButton settingsButton = (ImageButton) JsonViewHelpers.findChildViewById(rootView, R.id.settings_button);
            missingId = R.id.slate;
            SlateView slateView = (SlateView) JsonViewHelpers.findChildViewById(rootView, R.id.slate);
            if (slateView != null) {
                TextView heroAlias = (TextView) JsonViewHelpers.findChildViewById(rootView, R.id.hero_alias);
                LinearLayout heroBadges = (LinearLayout) JsonViewHelpers.findChildViewById(rootView, R.id.hero_badges);
                TextView heroMeta = (TextView) JsonViewHelpers.findChildViewById(rootView, R.id.hero_meta);
                TextView heroBadge = (TextView) JsonViewHelpers.findChildViewById(rootView, R.id.hero_badge);
                LinearLayout heroPanel = (LinearLayout) JsonViewHelpers.findChildViewById(rootView, R.id.hero_panel);
                TextView heroTitle = (TextView) JsonViewHelpers.findChildViewById(rootView, R.id.hero_title);
                missingId = R.id.loading_label;
                TextView loadingLabel = (TextView) JsonViewHelpers.findChildViewById(rootView, R.id.loading_label);
                if (loadingLabel != null) {
                    this.binding = new PanelBinding(rootView, backdrop, rows, slateView, heroAlias, heroMeta, heroBadge, heroPanel, heroTitle, loadingLabel);
                    Context context = requireContext();
                    Resources resources = getResources();
                    // Spacing and tile width come from TV or non-TV dimensions. The adapter's last
                    // argument is the inverse of TV mode.
                    int tileGap = resources.getDimensionPixelSize(isTvMode() ? R.dimen.row_tile_gap_tv : R.dimen.row_tile_gap);
                    int reserved = resources.getDimensionPixelSize(isTvMode() ? R.dimen.row_reserved_tv : R.dimen.row_reserved);
                    int tileWidth = resources.getDimensionPixelSize(isTvMode() ? R.dimen.home_tile_width_tv : R.dimen.home_tile_width);
                    TileRowAdapter tileRowAdapter = new TileRowAdapter(this, new CardPresenter(tileWidth, 1), tileGap, reserved, !isTvMode());
                    this.rowAdapter = tileRowAdapter;
                    // TV layout. With alignment mode 0 and the percent set to -1, the selected row
                    // is pinned rows_top_offset pixels from the top, and AlphaScrollListener is
                    // told about each selection change.
                    if (rows instanceof VerticalGridView) {
                        VerticalGridView gridView = (VerticalGridView) rows;
                        gridView.setAdapter(tileRowAdapter);
                        gridView.setWindowAlignment(0);
                        gridView.setWindowAlignmentOffset(resources.getDimensionPixelSize(R.dimen.rows_top_offset));
                        gridView.setWindowAlignmentOffsetPercent(-1.0f);
                        gridView.setItemAlignmentOffset(0);
                        gridView.setItemAlignmentOffsetPercent(0.0f);
                        rows.setItemViewCacheSize(4);
                        gridView.setOnChildViewHolderSelectedListener(new AlphaScrollListener(this, rows));
                    } else {
                        // Non-grid layout. The ConcatAdapter places the stage adapter first, so
                        // position 0 of the list is the hero stage item whenever
                        // stageAdapter.stage is non-null.
                        StageAdapter adapter = this.stageAdapter = new StageAdapter(new SharedCallback(context, 1),
                                new PlayerRouter(1, this, BrowseFragment.class, "playHero", "playHero(Lcom/norromex/catalog/CatalogItem;)V", 0, 0));
                        rows.setLayoutManager(new LinearLayoutManager(context));
                        rows.setItemViewCacheSize(3);
                        rows.setAdapter(new ConcatAdapter(adapter, tileRowAdapter));
                    }
                    View settingsView = rootView.findViewById(R.id.settings_button);
                    if (settingsView != null) {
                        settingsView.setOnClickListener(new ClickDispatcher(this, 1));
                    }
                    // In TV mode the backdrop is given a coverage of 0.72 and a solid band
                    // converted from pixels to dp. For example, a 240 px rows_top_offset at
                    // density 2.0 gives 120.
                    if (isTvMode()) {
                        if (backdrop != null) {
                            backdrop.setCoverage(0.72f);
                        }
                        if (backdrop != null) {
                            Resources tvResources = getResources();
                            backdrop.setSolidFromDp(MathKt.roundToInt(tvResources.getDimension(R.dimen.rows_top_offset) / tvResources.getDisplayMetrics().density));
                        }
                    }
                    return rootView;
                }
            }
        }
        // Reached only when rows, slate or loading_label is absent. missingId then holds the id of
        // that view.
        String resourceName = rootView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroyView() {
        PanelBinding binding = this.binding;
        if (binding != null) {
            View view = binding.rootView;
            if (view != null) {
                // Cancels a pending hero update before the binding is dropped.
                view.removeCallbacks(this.heroTask);
            }
        }
        // Once these are null, later callbacks such as refreshRows, showHero and takeFocus become
        // no-ops.
        this.rowAdapter = null;
        this.stageAdapter = null;
        this.binding = null;
        super.onDestroyView();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Rebuilds only after rails exist and when the recents store changed since the last
        // refresh. The argument true stops the recents row from carrying over its old selection.
        if (!this.rails.isEmpty() && this.recentsVersion != RecentsStore.version) {
            refreshRows(true);
        }
    }

    @Override
    public final void onViewCreated(View view, android.os.Bundle savedInstanceState) {
        loadCatalog();
    }

    @Override
    public final void onTileClick(TileRow tileRow, CatalogItem catalogItem) {
        Context context = requireContext();
        LruCache cache = TitleCache.cache;
        String contentId = catalogItem.contentId;
        // Caches the item under its contentId and records it as recent, then starts TitleActivity
        // with contentId and kind extras.
        cache.put(contentId, catalogItem);
        RecentsStore.instance.addRecent(catalogItem);
        Intent intent = new Intent(context, TitleActivity.class).putExtra("contentId", contentId).putExtra("kind", catalogItem.kind);
        context.startActivity(intent);
    }

    @Override
    public final void onTileFocused(TileRow tileRow, CatalogItem catalogItem) {
        PanelBinding binding = this.binding;
        if (binding == null) {
            return;
        }
        // Debounce for TV: each focus cancels the previous post and reschedules it 180 ms later,
        // so during fast scrolling only a tile that keeps focus that long is scheduled. Null items
        // and non-TV mode are ignored.
        if (catalogItem != null && isTvMode()) {
            View view = binding.rootView;
            DelayedFocusTask delayedFocusTask = this.heroTask;
            view.removeCallbacks(delayedFocusTask);
            this.pendingHero = catalogItem;
            view.postDelayed(delayedFocusTask, 180L);
        }
    }

    @Override
    public final void onTileRemoveClicked(TileRow tileRow, CatalogItem catalogItem) {
        // Removal applies only to the recents row; clicks from other rows are ignored.
        if (!Objects.equals(tileRow.key, "recents")) {
            return;
        }
        removeRecent(catalogItem);
    }

    @Override
    public final boolean handleBack() {
        // Back is consumed only to leave edit mode; otherwise false lets the caller handle it.
        if (!this.editingRecents) {
            return false;
        }
        setEditingRecents(false);
        return true;
    }

    public final boolean focusRows(PanelBinding binding) {
        // Outside TV mode focus is not moved and the call reports success.
        if (!isTvMode()) {
            return true;
        }
        View rows = (RecyclerView) binding.rowTwo;
        if (rows.requestFocus()) {
            return true;
        }
        // If focus cannot be taken yet, a PostedAction is queued on the view's message queue and
        // false is returned.
        rows.post(new PostedAction(this, 6, rows));
        return false;
    }

    @Override
    public final void onRowExpandToggled(TileRow tileRow) {
        // Only the recents row reacts to expand toggles, by flipping edit mode.
        if (!Objects.equals(tileRow.key, "recents")) {
            return;
        }
        setEditingRecents(!this.editingRecents);
    }

    public final boolean isTvMode() {
        return (Boolean) this.tvMode.getValue();
    }

    @Override
    public final void onRowLoadRequested(TileRow tileRow) {}

    /**
     * Hides the slate and shows the TextView held in rowFive, then launches HomeCatalogLoader.
     * Because it runs on the view lifecycle scope, the coroutine is cancelled when the view is
     * destroyed.
     */
    public final void loadCatalog() {
        PanelBinding binding = this.binding;
        if (binding == null) {
            return;
        }
        ((SlateView) binding.rowThree).hide();
        ((TextView) binding.rowFive).setVisibility(View.VISIBLE);
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new HomeCatalogLoader(this, binding, null));
    }

    @Override
    public final void onRowActionSelected(TileRow tileRow, ItemAction itemAction) {
        if (!Objects.equals(tileRow.key, "recents")) {
            return;
        }
        // Non-destructive actions (Edit and Done) just toggle edit mode. The destructive Clear
        // action first asks for confirmation, with InitAction selector 2 as the confirm handler.
        if (!itemAction.destructive) {
            setEditingRecents(!this.editingRecents);
            return;
        }
        Context context = requireContext();
        String title = getString(R.string.recents_clear_title);
        String message = getString(R.string.recents_clear);
        InitAction confirmAction = new InitAction(this, 2);
        DialogFactory.showDialog(context, title, message, context.getString(R.string.dialog_cancel), confirmAction);
    }

    /**
     * Rebuilds the recents row and the guide rails, keeps the selected row where possible and
     * updates the hero item of the stage adapter.
     */
    public final void refreshRows(boolean resetRecents) {
        TileRowAdapter rowAdapter = this.rowAdapter;
        if (rowAdapter == null) {
            return;
        }
        PanelBinding binding = this.binding;
        if (binding == null) {
            return;
        }
        RecentsStore recentsStore = RecentsStore.instance;
        // Records the version now being rendered so that onResume skips redundant refreshes.
        this.recentsVersion = RecentsStore.version;
        boolean adultAllowed = ((SettingsStore) this.settings.getValue()).isAllowAdults();
        Iterable entries = recentsStore.getRecents();
        ArrayList recentItems = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(entries, 10));
        for (RecentEntry recentEntry : (Iterable<RecentEntry>) entries) {
            recentItems.add(recentEntry.item);
        }
        ArrayList visibleItems = new ArrayList<>();
        for (Object candidate : recentItems) {
            CatalogItem catalogItem = (CatalogItem) candidate;
            // Items tagged "Adult" are dropped unless the settings allow them.
            if (!adultAllowed && ((List) catalogItem.tags).contains("Adult")) {
                continue;
            }
            visibleItems.add(candidate);
        }
        PosterShape shape = PosterShape.LANDSCAPE;
        RecyclerView rows = (RecyclerView) binding.rowTwo;
        BaseGridView gridView;
        if (rows instanceof VerticalGridView) {
            gridView = (VerticalGridView) rows;
        } else {
            gridView = null;
        }
        TileRow selectedRow;
        String selectedKey;
        // Only the grid layout reports a selection. The selected row's key is captured so it can
        // be reselected after the rows are replaced.
        if (gridView != null && (selectedRow = (TileRow) CollectionsKt.getOrNull(rowAdapter.rows, gridView.getSelectedPosition())) != null) {
            selectedKey = selectedRow.key;
        } else {
            selectedKey = null;
        }
        // An empty recents row cannot be edited, so edit mode is turned off here.
        if (visibleItems.isEmpty()) {
            this.editingRecents = false;
        }
        ArrayList newRows = new ArrayList<>();
        if (!visibleItems.isEmpty()) {
            List actions;
            // Non-TV rows get no actions. In edit mode the actions are Clear (destructive) and
            // Done; otherwise a single Edit action is shown.
            if (!isTvMode()) {
                actions = EmptyList.INSTANCE;
            } else if (this.editingRecents) {
                ItemAction[] editActions = new ItemAction[2];
                editActions[0] = new ItemAction(R.drawable.ic_recents_clear, getString(R.string.recents_clear), true);
                editActions[1] = new ItemAction(R.drawable.ic_recents_done, getString(R.string.row_done), false);
                actions = CollectionsKt.listOf(editActions);
            } else {
                actions = CollectionsKt.listOf(new ItemAction(R.drawable.ic_recents_edit, getString(R.string.row_edit), false));
            }
            String title = getString(R.string.recents_title);
            // The recents row keeps its old selection except when resetRecents is true, as on
            // resume.
            newRows.add(mergeRow(rowAdapter, new TileRow("recents", title, shape, visibleItems, actions, true, this.editingRecents), !resetRecents));
        }
        for (HomeRail homeRail : (List<HomeRail>) this.rails) {
            // Rail rows always carry their previous selection through mergeRow.
            newRows.add(mergeRow(rowAdapter, new TileRow(homeRail.id, homeRail.title, shape, homeRail.items, null, 112), true));
        }
        rowAdapter.setRows(newRows);
        Iterator iterator = newRows.iterator();
        int index = 0;
        // Finds the index of the row whose key matches the captured key, or -1 if none does. For
        // example, with rows recents, railA and railB and captured key railA, the index is 1.
        while (true) {
            if (!iterator.hasNext()) {
                index = -1;
                break;
            }
            if (Objects.equals(((TileRow) iterator.next()).key, selectedKey)) {
                break;
            }
            index++;
        }
        // If the previously selected row disappeared, selection falls back to the first row.
        int position = index >= 0 ? index : 0;
        RecyclerView rowsAfter = (RecyclerView) binding.rowTwo;
        BaseGridView gridViewAfter;
        if (rowsAfter instanceof VerticalGridView) {
            gridViewAfter = (VerticalGridView) rowsAfter;
        } else {
            gridViewAfter = null;
        }
        if (gridViewAfter != null) {
            gridViewAfter.setSelectedPosition(position);
        }
        StageAdapter stageAdapter = this.stageAdapter;
        if (stageAdapter != null) {
            // The hero is the first item of the first rail that has items, or null if every rail
            // is empty.
            HomeRail firstFilledRail = null;
            for (Object candidate : this.rails) {
                if (!((HomeRail) candidate).items.isEmpty()) {
                    firstFilledRail = (HomeRail) candidate;
                    break;
                }
            }
            CatalogItem hero;
            if (firstFilledRail != null) {
                hero = (CatalogItem) CollectionsKt.firstOrNull(firstFilledRail.items);
            } else {
                hero = null;
            }
            CatalogItem previousHero = stageAdapter.stage;
            boolean hadHero = previousHero != null;
            // Heroes are compared by contentId, so a new object with the same id counts as
            // unchanged. The stage field is still replaced, but no notification is sent.
            boolean sameHero = Objects.equals(hero != null ? hero.contentId : null, previousHero != null ? previousHero.contentId : null);
            stageAdapter.stage = hero;
            // Position 0 of the stage adapter appears or disappears with the hero. For example,
            // null to an item is an insert, an item to null is a removal, and a different id is a
            // change.
            if (hero == null && hadHero) {
                stageAdapter.notifyItemRangeRemoved(0, 1);
                return;
            }
            if (hero != null && !hadHero) {
                stageAdapter.notifyItemRangeInserted(0, 1);
                return;
            }
            if (hero != null && !sameHero) {
                stageAdapter.notifyItemRangeChanged(0, 1, null);
            }
        }
    }

    public final void removeRecent(CatalogItem catalogItem) {
        RecentsStore recentsStore = RecentsStore.instance;
        String contentId = catalogItem.contentId;
        Iterable entries = recentsStore.getRecents();
        ArrayList remaining = new ArrayList<>();
        for (Object entry : entries) {
            // Keeps every entry whose contentId differs, so duplicates of the removed id are all
            // dropped.
            if (!((RecentEntry) entry).item.contentId.equals(contentId)) {
                remaining.add(entry);
            }
        }
        RecentsStore.saveRecents(remaining);
        // Passes false so the recents row keeps its selection, clamped to its new size by
        // mergeRow. A PostedAction then runs on the rows view after layout.
        refreshRows(false);
        PanelBinding binding = this.binding;
        if (binding == null) {
            return;
        }
        PostedAction postedAction = new PostedAction(this, 7, binding);
        ((RecyclerView) binding.rowTwo).post(postedAction);
    }

    @Override
    public final boolean takeFocus() {
        PanelBinding binding = this.binding;
        if (binding == null) {
            return false;
        }
        TileRowAdapter adapter = this.rowAdapter;
        // When there are rows, focusing them settles the initial focus, so awaitingFocus is
        // cleared.
        if ((adapter != null ? adapter.rows.size() : 0) > 0) {
            this.awaitingFocus = false;
            return focusRows(binding);
        }
        SlateView slate = (SlateView) binding.rowThree;
        // With no rows, focus goes to the slate's retry control only if the slate is showing.
        if (slate.getVisibility() == View.VISIBLE) {
            return slate.requestRetryFocus();
        }
        return false;
    }

    public final void setEditingRecents(boolean editing) {
        // Setting the same value is a no-op and does not rebuild the rows.
        if (this.editingRecents == editing) {
            return;
        }
        this.editingRecents = editing;
        refreshRows(false);
        PanelBinding binding = this.binding;
        if (binding == null) {
            return;
        }
        // When edit mode ends while the rows view lacks focus, focus is pulled back to the rows.
        // In TV mode this may retry via a posted action.
        if (!editing && !((RecyclerView) binding.rowTwo).hasFocus()) {
            focusRows(binding);
        }
    }

    @Override
    public final boolean handleKeyEvent(KeyEvent keyEvent) {
        // Never consumes key events.
        return false;
    }

    public final void showHero(CatalogItem catalogItem) {
        PanelBinding binding = this.binding;
        if (binding == null) {
            return;
        }
        // The hero panel is driven only in TV mode, and only when the item's contentId differs
        // from the one already shown.
        if (isTvMode() && catalogItem != null) {
            CatalogItem current = this.shownHero;
            String originalTitle = null;
            String currentId = current != null ? current.contentId : null;
            if (!catalogItem.contentId.equals(currentId)) {
                this.shownHero = catalogItem;
                String title = catalogItem.name;
                TextView titleText = (TextView) binding.rowFour;
                if (titleText != null) {
                    titleText.setText(title);
                }
                String candidateTitle = catalogItem.alias;
                // The original title is shown only when it differs from the displayed title
                // according to CatalogText.isDifferentTitle; otherwise its view is hidden.
                if (candidateTitle != null && CatalogText.isDifferentTitle(title, candidateTitle)) {
                    originalTitle = candidateTitle;
                }
                TextView originalTitleText = binding.labelText;
                if (originalTitleText != null) {
                    originalTitleText.setText(originalTitle);
                }
                if (originalTitleText != null) {
                    originalTitleText.setVisibility(originalTitle != null ? View.VISIBLE : View.GONE);
                }
                TextView metaText = binding.captionText;
                if (metaText != null) {
                    // The subtitle label is the series string when kind equals "series" and the
                    // movie string for any other kind.
                    String kindLabel = getString(Objects.equals(catalogItem.kind, "series") ? R.string.kind_series : R.string.kind_movie);
                    metaText.setText(CatalogText.buildItemSubtitle(catalogItem, kindLabel));
                }
                View badgeRow = binding.valueText;
                if (badgeRow != null) {
                    // The view in valueText is hidden on every hero change.
                    badgeRow.setVisibility(View.GONE);
                }
                StageBackdropView backdrop = (StageBackdropView) binding.rowOne;
                if (backdrop != null) {
                    backdrop.updateArt(PosterUtils.getLandscapeSlots(catalogItem));
                }
                View heroPanel = binding.toggle;
                if (heroPanel == null) {
                    return;
                }
                // Cancels any running animation so a quick succession of heroes restarts cleanly.
                // The panel then fades in from transparent while sliding up 6 dp over 260 ms.
                heroPanel.animate().cancel();
                heroPanel.setAlpha(0.0f);
                heroPanel.setTranslationY(AppHelpers.dpToPx(requireContext(), 6));
                heroPanel.animate().alpha(1.0f).translationY(0.0f).setDuration(260L)
                        .setInterpolator(new DecelerateInterpolator(2.0f)).start();
            }
        }
    }

    @Override
    public final void setExpanded(boolean expanded) {
        PanelBinding binding = this.binding;
        if (binding != null) {
            View heroPanel = binding.toggle;
            if (heroPanel != null) {
                // The hero panel is hidden while the rail is open and fades back in over 180 ms
                // when it closes.
                heroPanel.animate().alpha(expanded ? 0.0f : 1.0f).setDuration(180L).start();
            }
        }
    }

    @Override
    public final boolean onTileLongPressed(TileRow tileRow, CatalogItem catalogItem) {
        // Long presses on rows other than recents return false so the event is not consumed. On
        // recents a confirmation dialog is shown with an ActionRunnable that carries the item, and
        // true is returned.
        if (!Objects.equals(tileRow.key, "recents")) {
            return false;
        }
        Context context = requireContext();
        String title = getString(R.string.recent_remove_title);
        String message = getString(R.string.recent_remove);
        ActionRunnable removeTask = new ActionRunnable(this, 0, catalogItem);
        DialogFactory.showDialog(context, title, message, context.getString(R.string.dialog_cancel), removeTask);
        return true;
    }
}
