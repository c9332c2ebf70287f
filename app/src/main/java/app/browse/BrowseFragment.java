/*
 * Drives a browse screen that shows a hero detail panel above scrolling tile rows, with movie and
 * series tabs. onCreateView builds the view binding and the row adapter. onViewCreated then forces
 * a load of the current category. Each category switch goes through loadCategory, which cancels
 * the previous load, clears the rows and hero, and launches an ExploreSectionLoader coroutine.
 * Focusing a tile is debounced through detailsUpdater posted on the root view, while showDetails
 * fills the hero. Row load and action callbacks look up the row's SubColumn in detailsById. Most
 * methods return early while binding is null, which holds before onCreateView and after
 * onDestroyView.
 */
package app.browse;

import app.browse.views.ExploreBinding;
import app.catalog.CatalogItem;
import app.catalog.ContentKind;
import app.catalog.CatalogText;
import app.catalog.PosterUtils;
import app.catalog.RecentsStore;
import app.catalog.SubColumn;
import app.catalog.TitleCache;
import app.launch.KeyInputTarget;
import app.rows.ItemAction;
import app.rows.TileRow;
import app.rows.TileRowAdapter;
import app.rows.TileRowListener;
import app.tasks.DelayedFocusTask;
import app.util.JsonViewHelpers;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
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

import com.norromex.browse.ColumnActivity;
import com.norromex.title.TitleActivity;
import com.norromex.ui.SlateView;
import com.norromex.ui.StageBackdropView;

import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.CollectionsKt;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.BuildersKt;

import java.util.ArrayList;
import java.util.HashMap;
import com.norromex.R;

/**
 * Browse screen with a hero banner and scrolling rows.
 */
public final class BrowseFragment extends Fragment implements KeyInputTarget, TileRowListener {

    /**
     * Evaluated on the first isTvMode() call and cached by Lazy afterwards, so every later check
     * sees the same mode.
     */
    public final kotlin.Lazy isTv = kotlin.LazyKt.lazy(new TvModeProvider(this, 0));
    /**
     * Default category. onViewCreated loads it with force set, so the first load runs even though
     * the value has not changed.
     */
    public ContentKind category = ContentKind.MOVIES;
    /**
     * Holds the views only between onCreateView and onDestroyView. It is null outside that window,
     * which is why callbacks check it first.
     */
    public ExploreBinding binding;
    public TileRowAdapter adapter;
    /**
     * The running section load. It is cancelled before a new load starts and in onDestroyView, so
     * only one load is in flight at a time.
     */
    public Job loadJob;
    /**
     * The item currently shown in the hero. showDetails compares contentId against it to skip
     * repeats, and loadCategory resets it so the first focus after a reload repaints.
     */
    public CatalogItem currentItem;
    /**
     * Overwritten on every tile focus just before the delayed update is reposted, so it always
     * holds the most recently focused item.
     */
    public CatalogItem pendingItem;

    /** Row key to its sub-column. */
    public HashMap detailsById = new HashMap();

    public boolean needsReload = true;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup parent, android.os.Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View rootView = inflater.inflate(R.layout.fragment_explore, parent, false);

        StageBackdropView backdrop = (StageBackdropView) JsonViewHelpers.findView(rootView, R.id.backdrop);
        RecyclerView rows = (RecyclerView) JsonViewHelpers.findView(rootView, R.id.rows);
        TextView searchButton = (TextView) JsonViewHelpers.findView(rootView, R.id.explore_search);
        TextView moviesTab = (TextView) JsonViewHelpers.findView(rootView, R.id.tab_movies);
        TextView seriesTab = (TextView) JsonViewHelpers.findView(rootView, R.id.tab_series);
        LinearLayout tabBar = (LinearLayout) JsonViewHelpers.findView(rootView, R.id.tab_bar);
        ImageButton settingsButton = (ImageButton) JsonViewHelpers.findView(rootView, R.id.settings_button);
        SlateView slate = (SlateView) JsonViewHelpers.findView(rootView, R.id.slate);
        TextView heroAlias = (TextView) JsonViewHelpers.findView(rootView, R.id.hero_alias);
        TextView heroMeta = (TextView) JsonViewHelpers.findView(rootView, R.id.hero_meta);
        LinearLayout heroPanel = (LinearLayout) JsonViewHelpers.findView(rootView, R.id.hero_panel);
        TextView heroTitle = (TextView) JsonViewHelpers.findView(rootView, R.id.hero_title);
        TextView loadingLabel = (TextView) JsonViewHelpers.findView(rootView, R.id.loading_label);

        // Every view except the search and settings buttons must be present in the layout.
        int missingId = 0;
        if (backdrop == null) {
            missingId = R.id.backdrop;
        } else if (rows == null) {
            missingId = R.id.rows;
        } else if (moviesTab == null) {
            missingId = R.id.tab_movies;
        } else if (seriesTab == null) {
            missingId = R.id.tab_series;
        } else if (tabBar == null) {
            missingId = R.id.tab_bar;
        } else if (slate == null) {
            missingId = R.id.slate;
        } else if (heroAlias == null) {
            missingId = R.id.hero_alias;
        } else if (heroMeta == null) {
            missingId = R.id.hero_meta;
        } else if (heroPanel == null) {
            missingId = R.id.hero_panel;
        } else if (heroTitle == null) {
            missingId = R.id.hero_title;
        } else if (loadingLabel == null) {
            missingId = R.id.loading_label;
        }
        if (missingId != 0) {
            String resourceName = rootView.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        ExploreBinding binding = new ExploreBinding(0);
        binding.root = rootView;
        binding.backdrop = backdrop;
        binding.rows = rows;
        binding.moviesTab = moviesTab;
        binding.seriesTab = seriesTab;
        binding.tabBar = tabBar;
        binding.slate = slate;
        binding.heroAlias = heroAlias;
        binding.heroMeta = heroMeta;
        binding.heroPanel = heroPanel;
        binding.heroTitle = heroTitle;
        binding.loadingLabel = loadingLabel;
        this.binding = binding;
        // Called only for its check: it throws if the fragment is not attached to a context, and
        // the returned value is discarded.
        requireContext();

        Resources resources = getResources();
        Intrinsics.checkNotNullExpressionValue(resources, "getResources(...)");
        // These three dimensions pick TV or touch variants. This is the first isTvMode() call in
        // the view setup, so the Lazy value is resolved here.
        int tileGap = resources.getDimensionPixelSize(isTvMode() ? R.dimen.row_tile_gap_tv : R.dimen.row_tile_gap);
        int reserved = resources.getDimensionPixelSize(isTvMode() ? R.dimen.row_reserved_tv : R.dimen.row_reserved);
        int tileWidth = resources.getDimensionPixelSize(isTvMode() ? R.dimen.tile_width_tv : R.dimen.tile_width);

        // The tile width depends on TV mode, so tiles must be sized after isTvMode() is known;
        // the second argument is passed as 0.
        CardPresenter tileWidthFor = new CardPresenter(tileWidth, 0);
        // The last argument is true only off TV.
        adapter = new TileRowAdapter(this, tileWidthFor, tileGap, reserved, !isTvMode());
        rows.setAdapter(adapter);

        // On a leanback grid the window alignment is 0 (no edge), the percent is -1 (disabled),
        // and both item offsets are 0. Together these keep the selected row's top edge at
        // rows_top_offset pixels from the top, even at the start and end of the list.
        if (rows instanceof VerticalGridView) {
            BaseGridView grid = (VerticalGridView) rows;
            grid.setWindowAlignment(0);
            grid.setWindowAlignmentOffset(resources.getDimensionPixelSize(R.dimen.rows_top_offset));
            grid.setWindowAlignmentOffsetPercent(-1.0f);
            grid.setItemAlignmentOffset(0);
            grid.setItemAlignmentOffsetPercent(0.0f);
            // Keeps four off-screen row views cached, so scrolling back to them does not rebind
            // them.
            rows.setItemViewCacheSize(4);
            grid.setOnChildViewHolderSelectedListener(new ChildSelectedListener(rows, 1));
        } else {
            // A plain RecyclerView has no layout manager of its own, so a vertical
            // LinearLayoutManager is supplied. Leanback alignment and the selection listener are
            // not available on this path.
            rows.setLayoutManager(new LinearLayoutManager(requireContext()));
        }

        // The second NavClickListener argument selects the action: 0 and 1 for the tabs, 2 for
        // settings, 3 for search.
        moviesTab.setOnClickListener(new NavClickListener(this, 0));
        seriesTab.setOnClickListener(new NavClickListener(this, 1));

        // The settings button is looked up again by id because it is optional, and a click listener is
        // attached only when the layout has it.
        View settingsView = rootView.findViewById(R.id.settings_button);
        if (settingsView != null) {
            settingsView.setOnClickListener(new NavClickListener(this, 2));
        }
        // The search button is optional, so it was excluded from the required check and gets a
        // listener only when present.
        if (searchButton != null) {
            searchButton.setOnClickListener(new NavClickListener(this, 3));
        }

        // TV only: the backdrop covers 72% and gets a solid area sized from rows_top_offset
        // converted from pixels to dp. For example, 180 px at density 2.0 becomes 90.
        if (isTvMode()) {
            backdrop.setCoverage(0.72f);
            Resources tvResources = getResources();
            Intrinsics.checkNotNullExpressionValue(tvResources, "getResources(...)");
            backdrop.setSolidFromDp(kotlin.math.MathKt.roundToInt(tvResources.getDimension(R.dimen.rows_top_offset) / tvResources.getDisplayMetrics().density));
        }

        return rootView;
    }

    @Override
    public final void onViewCreated(View view, android.os.Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        // Forcing the load here means the first screen shows content even though category already
        // equals its default.
        setCategory(category, true);
    }

    public final boolean isTvMode() {
        return (Boolean) isTv.getValue();
    }

    /**
     * Resets the screen to a loading state before fetching. It returns silently if the view does
     * not exist.
     */
    public final void loadCategory() {
        ExploreBinding binding = this.binding;
        if (binding == null) return;

        ContentKind kind = category;
        Job job = loadJob;
        if (job != null) {
            // Cancelling first keeps a slower earlier load from filling rows after the user has
            // switched category.
            job.cancel(null);
        }
        if (adapter != null) {
            adapter.setRows(CollectionsKt.emptyList());
        }
        currentItem = null;
        ((LinearLayout) binding.heroPanel).setVisibility(View.GONE);
        ((StageBackdropView) binding.backdrop).setBackdrops(CollectionsKt.emptyList());
        ((SlateView) binding.slate).hide();
        ((TextView) binding.loadingLabel).setVisibility(View.VISIBLE);

        ExploreSectionLoader loader = new ExploreSectionLoader(kind, this, binding, null);
        // Launched in the view lifecycle scope, so the coroutine also stops when the view is
        // destroyed. The job is kept for explicit cancellation.
        loadJob = BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, loader);
    }

    @Override
    public final void onTileClick(TileRow row, CatalogItem item) {
        Intrinsics.checkNotNullParameter(row, "row");
        Intrinsics.checkNotNullParameter(item, "item");
        Context ctx = requireContext();
        // Caches the item by contentId and records it as recent before opening the title screen.
        // The screen receives only the contentId and kind extras.
        TitleCache.cache.put(item.contentId, item);
        RecentsStore.instance.addRecent(item);
        Intent intent = new Intent(ctx, TitleActivity.class)
                .putExtra("contentId", item.contentId)
                .putExtra("kind", item.kind);
        Intrinsics.checkNotNullExpressionValue(intent, "putExtra(...)");
        ctx.startActivity(intent);
    }

    @Override
    public final void onTileFocused(TileRow fromRow, CatalogItem item) {
        Intrinsics.checkNotNullParameter(fromRow, "row");
        ExploreBinding binding = this.binding;
        if (binding == null) return;
        if (item == null) return;
        View root = (View) binding.root;
        // Debounce: removing and reposting the same runnable means only a focus that stays put for
        // 180 ms updates the hero. Focusing tiles at 0, 100 and 250 ms runs the update once at 280
        // ms for the first two and once at 430 ms for the third.
        DelayedFocusTask updateTask = detailsUpdater;
        root.removeCallbacks(updateTask);
        pendingItem = item;
        root.postDelayed(updateTask, 180L);
    }

    public final void showDetails(CatalogItem item) {
        ExploreBinding binding = this.binding;
        if (binding == null) return;
        if (item == null) return;

        CatalogItem current = currentItem;
        String currentId = current != null ? current.contentId : null;
        // Refocusing the same title does nothing, which avoids restarting the fade animation. A
        // null currentId never matches.
        if (item.contentId.equals(currentId)) return;
        currentItem = item;

        LinearLayout detailsPanel = (LinearLayout) binding.heroPanel;
        // The panel is shown only in TV mode. Off TV its text is still filled in, but the panel
        // stays hidden.
        detailsPanel.setVisibility(isTvMode() ? View.VISIBLE : View.GONE);
        ((TextView) binding.heroTitle).setText(item.name);

        // The label is the series string only when kind is exactly "series"; any other kind falls
        // back to the movie string.
        String kindLabel = Intrinsics.areEqual(item.kind, "series") ? getString(R.string.kind_series) : getString(R.string.kind_movie);
        Intrinsics.checkNotNullExpressionValue(kindLabel, "getString(...)");
        String subtitle = CatalogText.buildItemSubtitle(item, kindLabel);
        ((TextView) binding.heroMeta).setText(subtitle);

        String originalName = item.alias;
        // The alias is used only when it exists and CatalogText judges it different from the name.
        // Otherwise it is null and the alias view is hidden.
        String altTitle = originalName == null || !CatalogText.isDifferentTitle(item.name, originalName) ? null : originalName;
        TextView aliasView = (TextView) binding.heroAlias;
        aliasView.setText(altTitle);
        aliasView.setVisibility(isTvMode() && altTitle != null ? View.VISIBLE : View.GONE);

        ArrayList bgList = PosterUtils.getLandscapeSlots(item);
        ((StageBackdropView) binding.backdrop).setBackdrops(bgList);

        // Cancelling the running animation before resetting alpha and offset keeps an earlier fade
        // from overwriting the new start state. The panel then rises 6 dp and fades in over 260
        // ms.
        detailsPanel.animate().cancel();
        detailsPanel.setAlpha(0.0f);
        detailsPanel.setTranslationY(app.util.AppHelpers.dpToPx(requireContext(), 6));
        detailsPanel.animate().alpha(1.0f).translationY(0.0f).setDuration(260L)
                .setInterpolator(new DecelerateInterpolator(2.0f)).start();
    }

    public final void setCategory(ContentKind value, boolean force) {
        ExploreBinding binding = this.binding;
        if (binding == null) return;
        // A repeated value without force returns early, so reselecting the active tab does not
        // reload it.
        if (value != category || force) {
            category = value;
            boolean isMovie = value == ContentKind.MOVIES;
            ((TextView) binding.moviesTab).setSelected(isMovie);
            boolean isSeries = value == ContentKind.SERIES;
            ((TextView) binding.seriesTab).setSelected(isSeries);
            loadCategory();
        }
    }

    @Override
    public final void setExpanded(boolean expanded) {
        ExploreBinding binding = this.binding;
        if (binding == null) return;
        // Expanded mode fades the hero and tab bar out completely; collapsing fades them back in,
        // both over 180 ms. Only alpha changes, so the views keep their layout space.
        float alpha = expanded ? 0.0f : 1.0f;
        ((LinearLayout) binding.heroPanel).animate().alpha(alpha).setDuration(180L).start();
        ((LinearLayout) binding.tabBar).animate().alpha(alpha).setDuration(180L).start();
    }

    @Override
    public final void onTileRemoveClicked(TileRow row, CatalogItem item) {
        Intrinsics.checkNotNullParameter(row, "row");
        Intrinsics.checkNotNullParameter(item, "item");
    }

    @Override
    public final boolean handleBack() {
        return false;
    }

    @Override
    public final boolean onTileLongPressed(TileRow row, CatalogItem item) {
        Intrinsics.checkNotNullParameter(row, "row");
        Intrinsics.checkNotNullParameter(item, "item");
        return false;
    }

    @Override
    public final void onRowExpandToggled(TileRow row) {
        Intrinsics.checkNotNullParameter(row, "row");
    }

    @Override
    public final void onRowLoadRequested(TileRow row) {
        // Rows without a SubColumn entry under their key are ignored. Otherwise a RowItemsLoader
        // is launched in the view lifecycle scope for that row.
        Object columnObj = detailsById.get(row.key);
        if (columnObj == null) return;
        SubColumn column = (SubColumn) columnObj;
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new RowItemsLoader(column, this, row, null));
    }

    @Override
    public final void onRowActionSelected(TileRow row, ItemAction action) {
        Intrinsics.checkNotNullParameter(row, "row");
        Intrinsics.checkNotNullParameter(action, "action");
        // Opens the column screen for the row's SubColumn, titled with the translated category
        // name. Rows with no entry are ignored.
        Object columnObj = detailsById.get(row.key);
        if (columnObj == null) return;
        SubColumn column = (SubColumn) columnObj;
        Context ctx = requireContext();
        String title = CatalogText.translateCategory(column.name);
        Intent intent = JsonViewHelpers.createColumnIntent(ctx, column.id, title);
        startActivity(intent);
    }

    @Override
    public final boolean takeFocus() {
        ExploreBinding binding = this.binding;
        if (binding == null) return false;
        // Off TV, focus is not moved but true is still returned. On TV, focus goes to the tab of
        // the active category.
        if (!isTvMode()) return true;
        TextView target = (TextView) (category == ContentKind.SERIES ? binding.seriesTab : binding.moviesTab);
        Intrinsics.checkNotNull(target);
        return target.requestFocus();
    }

    /** Up from the first row moves focus to the category buttons. */
    @Override
    public final boolean handleKeyEvent(KeyEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        ExploreBinding binding = this.binding;
        if (binding == null) return false;
        // Only the key-down of D-pad up is handled, and only on a leanback grid. A selected
        // position of 0 or -1 (nothing selected) moves focus to the tabs; any other key returns
        // false.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
            RecyclerView rowsView = (RecyclerView) binding.rows;
            VerticalGridView gridView = rowsView instanceof VerticalGridView ? (VerticalGridView) rowsView : null;
            if (gridView == null) return false;
            if (gridView.hasFocus() && gridView.getSelectedPosition() <= 0) {
                return takeFocus();
            }
        }
        return false;
    }

    @Override
    public final void onDestroyView() {
        // The job is cancelled and the pending details update removed before binding is nulled,
        // because the root view is needed to remove the callback.
        Job job = loadJob;
        if (job != null) {
            job.cancel(null);
        }
        ExploreBinding binding = this.binding;
        if (binding != null) {
            View rootView = (View) binding.root;
            if (rootView != null) {
                DelayedFocusTask updateTask = detailsUpdater;
                rootView.removeCallbacks(updateTask);
            }
        }
        adapter = null;
        this.binding = null;
        super.onDestroyView();
    }

    /**
     * A single shared instance, so removeCallbacks matches exactly the runnable that was posted
     * earlier.
     */
    public final DelayedFocusTask detailsUpdater = new DelayedFocusTask(this, 2);
}
