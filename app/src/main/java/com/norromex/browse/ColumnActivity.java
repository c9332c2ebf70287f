/*
 * Shows one catalog column as a grid of portrait poster tiles and loads more tiles page by page.
 * onCreate inflates the layout, checks that the required views exist, builds the binding and sets
 * up the grid. A leanback VerticalGridView gets a column count derived from its width; any other
 * grid gets a three-span GridLayoutManager. Once the grid has a usable width, onCreate builds the
 * ResultAdapter and calls loadNextPage. loadNextPage runs at most one ColumnPageLoader coroutine
 * at a time, and loadedCount, totalCount and viewMode decide both whether another page is fetched
 * and how updateCountLabel words the count.
 */
package com.norromex.browse;

import android.content.Intent;
import android.os.Bundle;
import app.util.AppHelpers;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.leanback.widget.VerticalGridView;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.catalog.CatalogItem;
import app.catalog.PosterShape;
import app.catalog.RecentsStore;
import app.catalog.TitleCache;

import app.browse.ClickDispatcher;
import app.browse.ColumnPageLoader;
import app.browse.ColumnStateSupplier;
import app.browse.LayoutChangeListener;
import app.browse.ChildSelectedListener;

import com.norromex.title.TitleActivity;
import com.norromex.ui.GlassView;
import com.norromex.ui.SlateView;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

import app.common.ChipCheckListener;


import java.text.NumberFormat;
import java.util.Locale;
import java.util.WeakHashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;

import app.rows.GridSpacingDecoration;
import app.rows.InsetPaddingListener;
import app.rows.ItemAction;
import app.rows.ResultAdapter;
import app.rows.TileGridCallbacks;
import app.rows.TileScrollListener;

import app.util.JsonViewHelpers;

import app.browse.views.ColumnBinding;

/**
 * Acts as the grid's TileGridCallbacks; of these callbacks only onTileSelected does more than
 * check or ignore its argument.
 */
public final class ColumnActivity extends AppCompatActivity implements TileGridCallbacks {
    /**
     * Set once in onCreate after every required view is found; each later read checks it and
     * throws Kotlin's UninitializedPropertyAccessException if it is still null.
     */
    public ColumnBinding binding;
    /**
     * Built at most once, only when the grid has a non-zero width; the null check in onCreate
     * keeps it from being built twice.
     */
    public ResultAdapter adapter;
    /**
     * Read from the launching Intent's "columnId" extra, 0 when the extra is absent.
     */
    public int columnId;
    /**
     * Items loaded so far compared against the column's total; while loadedCount is below
     * totalCount another page may load and the count label shows both numbers.
     */
    public int totalCount;
    public int loadedCount;
    /**
     * The running page load; loadNextPage returns early while it is active, so overlapping calls
     * start no second load.
     */
    public Job loadJob;
    /**
     * Evaluated once, on first access; when it yields false, onCreate adds window-inset padding to
     * the header.
     */
    public final Lazy compactLayout = LazyKt.lazy(new ColumnStateSupplier(this, 0));
    /**
     * Grid span count: 3 on the GridLayoutManager path, replaced by the computed column count on
     * the VerticalGridView path.
     */
    public int columnCount = 3;
    /** The next page to load, from 1; offset is reset with it. */
    public int page = 1;
    public int offset;
    /**
     * Passed as the mode to each page load; with value 1 a load starts whatever the counts are,
     * emptyLabel is shown and the count label uses the two-number text.
     */
    public int viewMode = 1;

    @Override
    public final void onActionSelected(ItemAction action) {
        Intrinsics.checkNotNullParameter(action, "action");
    }

    /**
     * Starts the next page load unless one is running. A load starts when fewer items are loaded
     * than the total, or always in viewMode 1: for example, 40 of 40 loaded in viewMode 2 starts
     * nothing, while 40 of 40 in viewMode 1 still loads. Before launching, it hides the slate and
     * shows emptyLabel only in mode 1.
     */
    public final void loadNextPage() {
        Job job = this.loadJob;
        if (job != null && job.isActive()) {
            return;
        }
        if (this.loadedCount < this.totalCount || this.viewMode == 1) {
            // viewMode is read once here, so the label and the launched loader both see the same
            // mode.
            int mode = this.viewMode;
            ColumnBinding binding = this.binding;
            ColumnBinding labelBinding = null;
            if (binding == null) {
                // Throws when onCreate has not yet set the binding; the same guard repeats
                // wherever binding is read.
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                binding = null;
            }
            binding.slate.hide();
            ColumnBinding latest = this.binding;
            if (latest == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
            } else {
                labelBinding = latest;
            }
            labelBinding.emptyLabel.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
            // Launched in the activity's lifecycle scope, so the load is cancelled when the
            // activity is destroyed; the Job is kept so the guard at the top can see it.
            this.loadJob = BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ColumnPageLoader(this, mode, null));
        }
    }

    /**
     * Static and takes the activity explicitly. Both counts are formatted with Spanish-locale
     * grouping. The loaded-of-total string is used while more items remain or in viewMode 1, the
     * same condition loadNextPage uses; otherwise the total-only string is filled with the loaded
     * count.
     */
    public static final void updateCountLabel(ColumnActivity activity) {
        String countText;
        NumberFormat numberFormat = NumberFormat.getInstance(new Locale("es"));
        ColumnBinding binding = activity.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding = null;
        }
        if (activity.loadedCount < activity.totalCount || activity.viewMode == 1) {
            countText = activity.getString(R.string.column_count, new Object[]{numberFormat.format((long) activity.loadedCount), numberFormat.format((long) activity.totalCount)});
        } else {
            countText = activity.getString(R.string.column_count_total, new Object[]{numberFormat.format((long) activity.loadedCount)});
        }
        binding.countLabel.setText(countText);
    }

    @Override
    public final void onTileRemoveClicked(CatalogItem item) {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        AppHelpers.applyTheme(this);
        super.onCreate(savedInstanceState);
        AppHelpers.enableEdgeToEdge(this);
        // Inflated without a parent and attached by setContentView only after the binding is
        // complete.
        View rootView = getLayoutInflater().inflate(R.layout.activity_column, null, false);
        ImageButton backButton = (ImageButton) JsonViewHelpers.find(rootView, R.id.back);
        LinearLayout toolbarRow = (LinearLayout) JsonViewHelpers.find(rootView, R.id.toolbar);
        FrameLayout chipScroller = (FrameLayout) JsonViewHelpers.find(rootView, R.id.content_area);
        GlassView glassFilterBar = (GlassView) JsonViewHelpers.find(rootView, R.id.glass);
        // missingId always holds the ID of the next required view. If a lookup fails, the exception below
        // names that view. countLabel, grid, headerRow, slate, emptyLabel and titleLabel are
        // required; the other views may be null.
        int missingId = R.id.count_label;
        TextView countLabel = (TextView) JsonViewHelpers.find(rootView, R.id.count_label);
        if (countLabel != null) {
            View divider = JsonViewHelpers.find(rootView, R.id.divider);
            RecyclerView grid = (RecyclerView) JsonViewHelpers.find(rootView, R.id.grid);
            if (grid != null) {
                FrameLayout footer = (FrameLayout) JsonViewHelpers.find(rootView, R.id.results_area);
                missingId = R.id.header_row;
                LinearLayout headerRow = (LinearLayout) JsonViewHelpers.find(rootView, R.id.header_row);
                if (headerRow != null) {
                    missingId = R.id.slate;
                    SlateView slate = (SlateView) JsonViewHelpers.find(rootView, R.id.slate);
                    if (slate != null) {
                        missingId = R.id.loading_label;
                        TextView emptyLabel = (TextView) JsonViewHelpers.find(rootView, R.id.loading_label);
                        if (emptyLabel != null) {
                            TextView titleLabel = (TextView) JsonViewHelpers.find(rootView, R.id.title_label);
                            if (titleLabel != null) {
                                // The binding is filled only after every required lookup passes,
                                // so this.binding is never set half-built.
                                ColumnBinding binding = new ColumnBinding();
                                binding.root = rootView;
                                binding.backButton = backButton;
                                binding.toolbar = toolbarRow;
                                binding.glass = glassFilterBar;
                                binding.countLabel = countLabel;
                                binding.divider = divider;
                                binding.grid = grid;
                                binding.footer = footer;
                                binding.header = headerRow;
                                binding.slate = slate;
                                binding.emptyLabel = emptyLabel;
                                binding.titleLabel = titleLabel;
                                this.binding = binding;
                                setContentView(rootView);
                                // Inset padding is added to the header only when the
                                // compact-layout value is false, with the header's current top
                                // padding passed as the base.
                                if (!((Boolean) this.compactLayout.getValue()).booleanValue()) {
                                    ColumnBinding headerBinding = this.binding;
                                    if (headerBinding == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                                        headerBinding = null;
                                    }
                                    LinearLayout header = headerBinding.header;
                                    InsetPaddingListener insetPaddingListener = new InsetPaddingListener(header.getPaddingTop(), 0);
                                    ViewCompat.setOnApplyWindowInsetsListener(header, insetPaddingListener);
                                }
                                ColumnBinding backBinding = this.binding;
                                if (backBinding == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                    backBinding = null;
                                }
                                ImageButton back = backBinding.backButton;
                                // The back button is optional, so its listener is set only when
                                // the view exists.
                                if (back != null) {
                                    back.setOnClickListener(new ClickDispatcher(this, 0));
                                }
                                this.columnId = getIntent().getIntExtra("columnId", 0);
                                ColumnBinding titleLabelBinding = this.binding;
                                if (titleLabelBinding == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                    titleLabelBinding = null;
                                }
                                TextView titleView = titleLabelBinding.titleLabel;
                                String title = getIntent().getStringExtra("name");
                                // Falls back to the default column title when the Intent has no
                                // "name" extra.
                                if (title == null) {
                                    title = getString(R.string.column_default_title);
                                    Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
                                }
                                titleView.setText(title);
                                ColumnBinding countBinding = this.binding;
                                if (countBinding == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                    countBinding = null;
                                }
                                // The count label starts out blank.
                                countBinding.countLabel.setText("");
                                ColumnBinding toolbarBinding = this.binding;
                                if (toolbarBinding == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                    toolbarBinding = null;
                                }
                                LinearLayout toolbar = toolbarBinding.toolbar;
                                // The glass bar is attached only when the toolbar exists; glass
                                // and footer are passed as the binding holds them, which may be
                                // null.
                                if (toolbar != null) {
                                    RecyclerView toolbarGrid = toolbarBinding.grid;
                                    AppHelpers.attachGlassBar(toolbar, toolbarGrid, toolbarBinding.glass, toolbarBinding.footer);
                                }
                                ColumnBinding gridBinding = this.binding;
                                if (gridBinding == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                    gridBinding = null;
                                }
                                RecyclerView columnGrid = gridBinding.grid;
                                // One gap size in pixels serves both as grid spacing and as the
                                // deduction in the column-width math below.
                                int pixels = columnGrid.getResources().getDimensionPixelSize(R.dimen.grid_gap);
                                VerticalGridView verticalGridView;
                                // The kind of grid view in the layout chooses the path: a
                                // VerticalGridView gets leanback spacing and centred focus
                                // alignment, while any other RecyclerView gets a three-span
                                // GridLayoutManager with a spacing decoration and a scroll
                                // listener.
                                if (columnGrid instanceof VerticalGridView) {
                                    verticalGridView = (VerticalGridView) columnGrid;
                                } else {
                                    verticalGridView = null;
                                }
                                if (verticalGridView != null) {
                                    verticalGridView.setHorizontalSpacing(pixels);
                                    verticalGridView.setVerticalSpacing(pixels);
                                    // With the window and item offsets both at 50%, the focused
                                    // item is aligned to the middle of the grid.
                                    verticalGridView.setWindowAlignment(3);
                                    verticalGridView.setWindowAlignmentOffsetPercent(50.0f);
                                    verticalGridView.setItemAlignmentOffset(0);
                                    verticalGridView.setItemAlignmentOffsetPercent(50.0f);
                                    verticalGridView.setOnChildViewHolderSelectedListener(new ChildSelectedListener(this, 0));
                                } else {
                                    this.columnCount = 3;
                                    columnGrid.setLayoutManager(new GridLayoutManager(this, 3));
                                    // Suppliers 1 and 2 are handed to TileScrollListener with the
                                    // value 1 between them; the listener decides when to call
                                    // them.
                                    ColumnStateSupplier thresholdSupplier = new ColumnStateSupplier(this, 1);
                                    ColumnStateSupplier nextPageAction = new ColumnStateSupplier(this, 2);
                                    TileScrollListener tileScrollListener = new TileScrollListener(thresholdSupplier, 1, nextPageAction);
                                    columnGrid.addItemDecoration(new GridSpacingDecoration(pixels, this.columnCount));
                                    columnGrid.addOnScrollListener(tileScrollListener);
                                }
                                // Keeps up to 20 off-screen tile views ready before they go back
                                // to the recycled pool.
                                columnGrid.setItemViewCacheSize(20);
                                columnGrid.setChildDrawingOrderCallback(new ChipCheckListener(columnGrid, 7));
                                // Sizing needs a real width. If the grid has not been laid out or
                                // has a layout pending, setup is handed to a layout-change
                                // listener along with the grid, the VerticalGridView (or null) and
                                // the gap; otherwise it runs here.
                                if (!columnGrid.isLaidOut() || columnGrid.isLayoutRequested()) {
                                    columnGrid.addOnLayoutChangeListener(new LayoutChangeListener(this, verticalGridView, columnGrid, pixels, 0));
                                } else if (this.adapter == null && columnGrid.getWidth() != 0) {
                                    // Padding is excluded, so the tiles share only the inner
                                    // width.
                                    int availableWidth = (columnGrid.getWidth() - columnGrid.getPaddingStart()) - columnGrid.getPaddingEnd();
                                    if (verticalGridView != null) {
                                        // At least five columns, roughly one per 136dp of width
                                        int numColumns = Math.max(5, (int) (float) Math.floor(availableWidth / verticalGridView.getResources().getDisplayMetrics().density / 136));
                                        this.columnCount = numColumns;
                                        verticalGridView.setNumColumns(numColumns);
                                        // Column width is an equal share of the width minus one
                                        // gap. For example, availableWidth 1600 px at density 2
                                        // gives 800 dp / 136 = 5.88, floored to 5 columns; with a
                                        // 16 px gap each column is floor(1600 / 5) - 16 = 304 px.
                                        pixels = ((int) Math.floor((double) availableWidth / this.columnCount)) - pixels;
                                        verticalGridView.setColumnWidth(pixels);
                                    } else {
                                        int span = this.columnCount;
                                        // On the three-span path the gaps between columns are
                                        // removed first: a width of 1000 px with a 16 px gap gives
                                        // floor((1000 - 2 * 16) / 3) = 322 px per tile.
                                        pixels = (int) Math.floor((double) (availableWidth - (span - 1) * pixels) / span);
                                    }
                                    // Tiles get the computed width, portrait shape and this
                                    // activity as callbacks, all set before the first page is
                                    // requested.
                                    ResultAdapter resultAdapter = new ResultAdapter(pixels, PosterShape.PORTRAIT, true, this);
                                    columnGrid.setAdapter(resultAdapter);
                                    this.adapter = resultAdapter;
                                    loadNextPage();
                                }
                                return;
                            }
                            missingId = R.id.title_label;
                        }
                    }
                }
            } else {
                missingId = R.id.grid;
            }
        }
        // Reached only when a required view is missing. missingId then holds that view's ID.
        String resourceName = rootView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final boolean onTileLongPressed(CatalogItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        // Returns false for every item.
        return false;
    }

    @Override
    public final void onTileFocused(CatalogItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
    }

    @Override
    public final void onTileSelected(CatalogItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        // The item is cached under its contentId before TitleActivity starts with that same
        // contentId and its kind.
        TitleCache.cache.put(item.contentId, item);
        RecentsStore.instance.addRecent(item);
        startActivity(new Intent(this, TitleActivity.class).putExtra("contentId", item.contentId).putExtra("kind", item.kind));
    }
}
