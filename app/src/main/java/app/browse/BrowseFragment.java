package app.browse;

import app.browse.views.ControlState;
import app.catalog.CatalogItem;
import app.catalog.ContentKind;
import app.catalog.GuideUtils;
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

/**
 * Browse screen with a hero banner and scrolling rows.
 */
public final class BrowseFragment extends Fragment implements KeyInputTarget, TileRowListener {

    public final kotlin.Lazy isTv = kotlin.LazyKt.lazy(new TvModeProvider(this, 0));
    public ContentKind category = ContentKind.MOVIES;
    public ControlState views;
    public TileRowAdapter adapter;
    public Job loadJob;
    public CatalogItem currentItem;
    public CatalogItem pendingItem;

    /** Row key to its sub-column. */
    public HashMap detailsById = new HashMap();

    public boolean needsReload = true;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup parent, android.os.Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View rootView = inflater.inflate(2131623999, parent, false);

        StageBackdropView backdropLayer = (StageBackdropView) JsonViewHelpers.findView(rootView, 2131427426);
        RecyclerView rowsView = (RecyclerView) JsonViewHelpers.findView(rootView, 2131427993);
        TextView infoView = (TextView) JsonViewHelpers.findView(rootView, 2131428009);
        TextView moviesBtn = (TextView) JsonViewHelpers.findView(rootView, 2131428031);
        TextView seriesBtn = (TextView) JsonViewHelpers.findView(rootView, 2131428032);
        LinearLayout navLayer = (LinearLayout) JsonViewHelpers.findView(rootView, 2131428033);
        ImageButton backBtn = (ImageButton) JsonViewHelpers.findView(rootView, 2131428040);
        SlateView slateLayer = (SlateView) JsonViewHelpers.findView(rootView, 2131428052);
        TextView metaInfo = (TextView) JsonViewHelpers.findView(rootView, 2131428077);
        TextView infoText = (TextView) JsonViewHelpers.findView(rootView, 2131428079);
        LinearLayout detailsPanel = (LinearLayout) JsonViewHelpers.findView(rootView, 2131428081);
        TextView itemTitle = (TextView) JsonViewHelpers.findView(rootView, 2131428082);
        TextView statusInfo = (TextView) JsonViewHelpers.findView(rootView, 2131428090);

        // Every view except the info text and the back button must be present in the layout.
        int missingId = 0;
        if (backdropLayer == null) {
            missingId = 2131427426;
        } else if (rowsView == null) {
            missingId = 2131427993;
        } else if (moviesBtn == null) {
            missingId = 2131428031;
        } else if (seriesBtn == null) {
            missingId = 2131428032;
        } else if (navLayer == null) {
            missingId = 2131428033;
        } else if (slateLayer == null) {
            missingId = 2131428052;
        } else if (metaInfo == null) {
            missingId = 2131428077;
        } else if (infoText == null) {
            missingId = 2131428079;
        } else if (detailsPanel == null) {
            missingId = 2131428081;
        } else if (itemTitle == null) {
            missingId = 2131428082;
        } else if (statusInfo == null) {
            missingId = 2131428090;
        }
        if (missingId != 0) {
            String resourceName = rootView.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        ControlState state = new ControlState(0);
        state.volumeSignal = rootView;
        state.seekSignal = backdropLayer;
        state.seekMode = rowsView;
        state.speedLevel = moviesBtn;
        state.zoomLevel = seriesBtn;
        state.zoomSignal = navLayer;
        state.zoomMode = slateLayer;
        state.volumeMode = metaInfo;
        state.speedSignal = infoText;
        state.volumeLevel = detailsPanel;
        state.seekLevel = itemTitle;
        state.speedMode = statusInfo;
        views = state;
        requireContext();

        Resources resources = getResources();
        // Resources resolved once here serve every dimension lookup below, the grid alignment
        // offset included; the same offset dimension is reused later for the TV backdrop so both
        // line up.
        Intrinsics.checkNotNullExpressionValue(resources, "getResources(...)");
        int w = resources.getDimensionPixelSize(isTvMode() ? 2131166307 : 2131166267);
        int g = resources.getDimensionPixelSize(isTvMode() ? 2131166306 : 2131166265);
        int cornerRadius = resources.getDimensionPixelSize(isTvMode() ? 2131166298 : 2131166266);

        // The corner radius depends on TV mode, so tiles must be rendered after isTvMode() is
        // known; the second argument is passed as 0.
        CardPresenter render = new CardPresenter(cornerRadius, 0);
        // The last flag is true only off TV, so touch devices and TV remotes get different row
        // behaviour from the same adapter.
        adapter = new TileRowAdapter(this, render, w, g, !isTvMode());
        rowsView.setAdapter(adapter);

        // Only a VerticalGridView supports leanback window alignment; any other RecyclerView falls
        // back to a plain vertical linear layout with no selection listener.
        if (rowsView instanceof VerticalGridView) {
            BaseGridView vg = (VerticalGridView) rowsView;
            vg.setWindowAlignment(0);
            vg.setWindowAlignmentOffset(resources.getDimensionPixelSize(2131166325));
            // A percent of -1 disables percentage alignment, so the focused row sits at the fixed
            // pixel offset from the top.
            vg.setWindowAlignmentOffsetPercent(-1.0f);
            vg.setItemAlignmentOffset(0);
            vg.setItemAlignmentOffsetPercent(0.0f);
            rowsView.setItemViewCacheSize(4);
            vg.setOnChildViewHolderSelectedListener(new ScrollListener(rowsView, 1));
        } else {
            rowsView.setLayoutManager(new LinearLayoutManager(requireContext()));
        }

        moviesBtn.setOnClickListener(new NavClickListener(this, 0));
        seriesBtn.setOnClickListener(new NavClickListener(this, 1));

        // The back button is looked up again by id because it is optional, and a click listener is
        // attached only when the layout has it.
        View backView = rootView.findViewById(2131428040);
        if (backView != null) {
            backView.setOnClickListener(new NavClickListener(this, 2));
        }
        if (infoView != null) {
            infoView.setOnClickListener(new NavClickListener(this, 3));
        }

        if (isTvMode()) {
            // On TV the backdrop covers 0.72 of the view and its solid part is converted from
            // pixels back to dp by dividing by density, e.g. 240px at density 2.0 gives 120dp.
            backdropLayer.setCoverage(0.72f);
            Resources tvResources = getResources();
            Intrinsics.checkNotNullExpressionValue(tvResources, "getResources(...)");
            backdropLayer.setSolidFromDp(kotlin.math.MathKt.roundToInt(tvResources.getDimension(2131166325) / tvResources.getDisplayMetrics().density));
        }

        return rootView;
    }

    @Override
    public final void onViewCreated(View view, android.os.Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        // Forcing the reload ensures the first view creation loads rows even though the category
        // field already holds its default value.
        setCategory(category, true);
    }

    public final boolean isTvMode() {
        return (Boolean) isTv.getValue();
    }

    public final void loadCategory() {
        ControlState state = views;
        if (state == null) return;

        ContentKind k = category;
        // Any running load is cancelled before a new one starts, so results from an older category
        // never land in the rows.
        Job j = loadJob;
        if (j != null) {
            j.cancel(null);
        }
        if (adapter != null) {
            // Rows, backdrops and the current item are cleared before loading, and the status text
            // is shown until the loader replaces it.
            adapter.setRows(CollectionsKt.emptyList());
        }
        // Clearing the current item lets showDetails redraw even if the same title comes back
        // first in the new category.
        currentItem = null;
        ((LinearLayout) state.volumeLevel).setVisibility(8);
        ((StageBackdropView) state.seekSignal).setBackdrops(CollectionsKt.emptyList());
        ((SlateView) state.zoomMode).hide();
        ((TextView) state.speedMode).setVisibility(0);

        ExploreSectionLoader loader = new ExploreSectionLoader(k, this, state, null);
        loadJob = BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, loader);
    }

    @Override
    public final void onTileClick(TileRow row, CatalogItem item) {
        Intrinsics.checkNotNullParameter(row, "row");
        Intrinsics.checkNotNullParameter(item, "item");
        Context ctx = requireContext();
        TitleCache.cache.put(item.contentId, item);
        RecentsStore.instance.addRecent(item);
        int flags = TitleActivity.DEFAULT_FLAG;
        Intent intent = new Intent(ctx, TitleActivity.class)
                .putExtra("contentId", item.contentId)
                .putExtra("kind", item.kind);
        Intrinsics.checkNotNullExpressionValue(intent, "putExtra(...)");
        ctx.startActivity(intent);
    }

    @Override
    public final void onTileFocused(TileRow fromRow, CatalogItem item) {
        Intrinsics.checkNotNullParameter(fromRow, "row");
        ControlState state = views;
        if (state == null) return;
        if (item == null) return;
        View root = (View) state.volumeSignal;
        // Focus changes are debounced: each new focus cancels the pending update, and only an item
        // that keeps focus for 180 ms is shown.
        DelayedFocusTask updateTask = detailsUpdater;
        root.removeCallbacks(updateTask);
        pendingItem = item;
        root.postDelayed(updateTask, 180L);
    }

    public final void showDetails(CatalogItem item) {
        ControlState state = views;
        if (state == null) return;
        if (item == null) return;

        CatalogItem current = currentItem;
        String currentId = current != null ? current.contentId : null;
        // Refocusing the item already on display returns early, which avoids restarting the
        // fade-in animation.
        if (item.contentId.equals(currentId)) return;
        currentItem = item;

        LinearLayout detailsPanel = (LinearLayout) state.volumeLevel;
        // The details panel is visible only in TV mode; on other devices it stays hidden but its
        // text is still filled in.
        detailsPanel.setVisibility(isTvMode() ? 0 : 8);
        ((TextView) state.seekLevel).setText(item.name);

        String day = Intrinsics.areEqual(item.kind, "series") ? getString(2131951781) : getString(2131951780);
        Intrinsics.checkNotNullExpressionValue(day, "getString(...)");
        String subtitle = GuideUtils.buildItemSubtitle(item, day);
        ((TextView) state.speedSignal).setText(subtitle);

        String originalName = item.alias;
        // The alias is shown only when it is present and differs from the display name; otherwise
        // the view gets null text and is hidden.
        String altTitle = originalName == null || !GuideUtils.isDifferentTitle(item.name, originalName) ? null : originalName;
        TextView infoView = (TextView) state.volumeMode;
        infoView.setText(altTitle);
        infoView.setVisibility(isTvMode() && altTitle != null ? 0 : 8);

        ArrayList bgList = PosterUtils.getLandscapeSlots(item);
        ((StageBackdropView) state.seekSignal).setBackdrops(bgList);

        // Cancelling first stops a half-finished animation from overriding the reset to zero alpha
        // and offset.
        detailsPanel.animate().cancel();
        detailsPanel.setAlpha(0.0f);
        detailsPanel.setTranslationY(app.util.AppHelpers.dpToPx(requireContext(), 6));
        detailsPanel.animate().alpha(1.0f).translationY(0.0f).setDuration(260L)
                .setInterpolator(new DecelerateInterpolator(2.0f)).start();
    }

    public final void setCategory(ContentKind value, boolean force) {
        ControlState state = views;
        if (state == null) return;
        // Passing force reloads even when the category is unchanged; otherwise selecting the
        // current category again does nothing.
        if (value != category || force) {
            category = value;
            boolean isMovie = value == ContentKind.MOVIES;
            ((TextView) state.speedLevel).setSelected(isMovie);
            boolean isSeries = value == ContentKind.SERIES;
            ((TextView) state.zoomLevel).setSelected(isSeries);
            loadCategory();
        }
    }

    @Override
    public final void setExpanded(boolean expanded) {
        ControlState state = views;
        if (state == null) return;
        // Expanding fades out both the details panel and the navigation bar, and collapsing fades
        // them back in, over 180 ms.
        float alpha = expanded ? 0.0f : 1.0f;
        ((LinearLayout) state.volumeLevel).animate().alpha(alpha).setDuration(180L).start();
        ((LinearLayout) state.zoomSignal).animate().alpha(alpha).setDuration(180L).start();
    }

    @Override
    public final void onTileLongClick(TileRow row, CatalogItem item) {
        Intrinsics.checkNotNullParameter(row, "row");
        Intrinsics.checkNotNullParameter(item, "item");
    }

    @Override
    public final boolean handleBack() {
        return false;
    }

    @Override
    public final boolean onTileKeyAction(TileRow row, CatalogItem item) {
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
        // Rows without a sub-column entry in detailsById are ignored, so only known rows trigger a
        // load.
        Object catObj = detailsById.get(row.key);
        if (catObj == null) return;
        SubColumn cat = (SubColumn) catObj;
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new RowItemsLoader(cat, this, row, null));
    }

    @Override
    public final void onRowResultChanged(TileRow row, ItemAction action) {
        Intrinsics.checkNotNullParameter(row, "row");
        Intrinsics.checkNotNullParameter(action, "action");
        Object catObj = detailsById.get(row.key);
        if (catObj == null) return;
        SubColumn cat = (SubColumn) catObj;
        Context ctx = requireContext();
        String title = GuideUtils.translateCategory(cat.name);
        Intent intent = JsonViewHelpers.createColumnIntent(ctx, cat.id, title);
        startActivity(intent);
    }

    @Override
    public final boolean takeFocus() {
        ControlState state = views;
        if (state == null) return false;
        // Off TV, back is always reported as handled without moving focus.
        if (!isTvMode()) return true;
        // On TV, focus goes to the button of the active category, and the result reflects whether
        // that focus request succeeded.
        TextView target = (TextView) (category == ContentKind.SERIES ? state.zoomLevel : state.speedLevel);
        Intrinsics.checkNotNull(target);
        return target.requestFocus();
    }

    /** Up from the first row moves focus to the category buttons. */
    @Override
    public final boolean handleKeyEvent(KeyEvent ev) {
        Intrinsics.checkNotNullParameter(ev, "event");
        ControlState state = views;
        if (state == null) return false;
        // Only key-down for the up key is handled, and only while the grid has focus on its first
        // row (position 0, or -1 when nothing is selected).
        if (ev.getAction() == 0 && ev.getKeyCode() == 19) {
            RecyclerView rv = (RecyclerView) state.seekMode;
            VerticalGridView gridView = rv instanceof VerticalGridView ? (VerticalGridView) rv : null;
            if (gridView == null) return false;
            if (gridView.hasFocus() && gridView.getSelectedPosition() <= 0) {
                return takeFocus();
            }
        }
        return false;
    }

    @Override
    public final void onDestroyView() {
        // Teardown cancels the load and any pending details update before dropping view
        // references, so neither can touch released views.
        Job job = loadJob;
        if (job != null) {
            job.cancel(null);
        }
        ControlState state = views;
        if (state != null) {
            View rootView = (View) state.volumeSignal;
            if (rootView != null) {
                DelayedFocusTask updateTask = detailsUpdater;
                rootView.removeCallbacks(updateTask);
            }
        }
        adapter = null;
        views = null;
        super.onDestroyView();
    }

    /**
     * Shared by the focus handler and teardown, so removeCallbacks always removes the same
     * runnable that was posted.
     */
    public final DelayedFocusTask detailsUpdater = new DelayedFocusTask(this, 2);
}
