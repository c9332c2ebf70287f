/*
 * Shows the live channel grid for the chosen source, with a text filter and two source buttons,
 * and gives its host focus and back-key handling through KeyInputTarget. loadSource stores the
 * source in settings, clears the shown list, shows a loading status and starts SourceLoadTask in
 * the view lifecycle scope. applyFilter then combines the full list in channels with query to
 * produce what the adapter shows. The adapter needs the grid width, so onCreateView builds it at
 * once only when the grid is already laid out; otherwise it registers GridLayoutListener. binding,
 * adapter and loadJob belong to the view, from onCreateView to onDestroyView.
 */
package app.channels;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.leanback.widget.BaseGridView;
import androidx.leanback.widget.VerticalGridView;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.browse.ChildSelectedListener;

import app.catalog.browse.PlayerRouter;

import com.norromex.ui.GlassView;

import app.common.ChipCheckListener;

import app.settings.SettingsStore;

import app.launch.KeyInputTarget;

import app.rows.GridSpacingDecoration;

import app.util.JsonViewHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import kotlinx.coroutines.Job;

public final class ChannelsFragment extends androidx.fragment.app.Fragment implements KeyInputTarget {
    /**
     * Null before onCreateView and after onDestroyView; most methods return early when it is null.
     */
    public ChannelsBinding binding;
    /**
     * Built only once the grid width is known, so it can be null while binding is set.
     */
    public ChannelAdapter adapter;
    /**
     * Source whose list is shown or loading. It is compared with the stored setting, and "flow"
     * picks the flow button while any other value picks the global one.
     */
    public String source;
    /**
     * An empty string means every channel is shown.
     */
    public String query;
    /**
     * Full, unfiltered list for the current source. loadSource sets it to null, which makes
     * applyFilter do nothing until the list is filled again.
     */
    public List channels;
    /**
     * Grid position recorded by loadSource when the current source is reloaded, and 0 for a
     * switch.
     */
    public int restorePosition;
    public final kotlin.Lazy autoFocus;
    public final kotlin.Lazy liveSettings;
    /**
     * Current load coroutine, cancelled by the next loadSource and by onDestroyView.
     */
    public Job loadJob;
    public boolean initialLoad;

    public ChannelsFragment() {
        this.autoFocus = kotlin.LazyKt.lazy(new ChannelsLazyValue(this, 0));
        // Starts as "global". onViewCreated resets it to "global" again before the first load.
        this.source = "global";
        this.query = "";
        this.initialLoad = true;
        this.liveSettings = kotlin.LazyKt.lazy(new ChannelsLazyValue(this, 1));
    }

    // Matches the query against name, call sign and number prefix, then submits the result.
    public static final void applyFilter(ChannelsFragment fragment) {
        // Does nothing unless the view, the loaded list and the adapter all exist, so it may be
        // called at any stage of a load.
        ChannelsBinding binding = fragment.binding;
        if (binding != null) {
            List channels = fragment.channels;
            if (channels != null) {
                ChannelAdapter channelAdapter = fragment.adapter;
                if (channelAdapter != null) {
                    String query = fragment.query;
                    List filtered;
                    if (query.length() == 0) {
                        filtered = channels;
                    } else {
                        filtered = new ArrayList();
                        for (Object item : channels) {
                            LiveChannel liveChannel = (LiveChannel) item;
                            // A channel is kept if its name or call sign contains the query,
                            // ignoring case, or if its decimal number starts with the query. Query
                            // "12" keeps number 120 but keeps 312 only through its name or call
                            // sign. Channels without a number carry 0, so query "0" keeps them.
                            if (!kotlin.text.StringsKt.contains(liveChannel.name, query, true)) {
                                String callSign = liveChannel.callSign;
                                if ((callSign == null || !kotlin.text.StringsKt.contains(callSign, query, true))
                                        && !kotlin.text.StringsKt.startsWith(String.valueOf(liveChannel.number), query, false)) {
                                    continue;
                                }
                            }
                            filtered.add(item);
                        }
                    }
                    // Hiding the status first also clears a loading message; only the no-match
                    // case below shows it again.
                    binding.statusText.setVisibility(View.GONE);
                    String quantityString = fragment.getResources().getQuantityString(R.plurals.channel_count, filtered.size(), Integer.valueOf(filtered.size()));
                    TextView countText = binding.countText;
                    countText.setText(quantityString);
                    // The count line is hidden when nothing is shown.
                    countText.setVisibility(filtered.isEmpty() ? View.GONE : View.VISIBLE);
                    // An empty full list produces no message here; only a query that removes every
                    // channel does.
                    if (filtered.isEmpty() && !channels.isEmpty()) {
                        String noMatchText = fragment.getString(R.string.channels_no_match);
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(noMatchText, "getString(...)");
                        fragment.showStatus(noMatchText);
                    }
                    // The adapter gets the filtered list together with a GridUpdateTask built from
                    // the same list, this fragment and the binding.
                    channelAdapter.submitList(filtered, new GridUpdateTask(filtered, fragment, binding, 2));
                }
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, android.os.Bundle savedInstanceState) {
        int missingId;
        // Views are looked up by id by hand. subtitle, channelGrid, gridBg, both source buttons,
        // filterLeft, sourceHint and title are required, and the first one missing ends in the
        // NullPointerException below, which names its resource. The filter bar, the glass views
        // and the search field may be absent.
        View root = layoutInflater.inflate(R.layout.fragment_channels, viewGroup, false);
        LinearLayout filterBar = (LinearLayout) JsonViewHelpers.findChildViewById(root, R.id.filterBar);
        FrameLayout filterBarBg = (FrameLayout) JsonViewHelpers.findChildViewById(root, R.id.filterBarBg);
        GlassView filterGlassView = (GlassView) JsonViewHelpers.findChildViewById(root, R.id.filterGlassView);
        TextView subtitle = (TextView) JsonViewHelpers.findChildViewById(root, R.id.subtitle);
        if (subtitle != null) {
            EditText searchInput = (EditText) JsonViewHelpers.findChildViewById(root, R.id.searchInput);
            RecyclerView channelGrid = (RecyclerView) JsonViewHelpers.findChildViewById(root, R.id.channelGrid);
            if (channelGrid != null) {
                FrameLayout gridGlassView = (FrameLayout) JsonViewHelpers.findChildViewById(root, R.id.gridGlassView);
                LinearLayout gridBg = (LinearLayout) JsonViewHelpers.findChildViewById(root, R.id.gridBg);
                if (gridBg != null) {
                    TextView flowSourceBtn = (TextView) JsonViewHelpers.findChildViewById(root, R.id.flowSourceBtn);
                    if (flowSourceBtn != null) {
                        TextView globalSourceBtn = (TextView) JsonViewHelpers.findChildViewById(root, R.id.globalSourceBtn);
                        if (globalSourceBtn != null) {
                            LinearLayout filterLeft = (LinearLayout) JsonViewHelpers.findChildViewById(root, R.id.filterLeft);
                            if (filterLeft != null) {
                                TextView sourceHint = (TextView) JsonViewHelpers.findChildViewById(root, R.id.sourceHint);
                                if (sourceHint != null) {
                                    TextView title = (TextView) JsonViewHelpers.findChildViewById(root, R.id.title);
                                    if (title != null) {
                                        this.binding = new ChannelsBinding(root, filterBar, filterGlassView, subtitle, searchInput, channelGrid, gridGlassView, gridBg, flowSourceBtn, globalSourceBtn, sourceHint);
                                        if (filterBar != null) {
                                            // The glass bar is attached only when the filter bar
                                            // exists.
                                            app.util.AppHelpers.attachGlassBar(filterBar, channelGrid, filterGlassView, gridGlassView);
                                        }
                                        int spacing = channelGrid.getResources().getDimensionPixelSize(R.dimen.grid_gap);
                                        int columns = channelGrid.getResources().getInteger(R.integer.channel_columns);
                                        boolean isGridView = channelGrid instanceof VerticalGridView;
                                        VerticalGridView gridView = isGridView ? (VerticalGridView) channelGrid : null;
                                        // A leanback grid keeps the selected card at the middle of
                                        // the window through the 50 percent window and item
                                        // offsets. A plain RecyclerView gets a GridLayoutManager
                                        // and a spacing decoration instead.
                                        if (gridView != null) {
                                            gridView.setNumColumns(columns);
                                            gridView.setHorizontalSpacing(spacing);
                                            gridView.setVerticalSpacing(spacing);
                                            gridView.setWindowAlignment(BaseGridView.WINDOW_ALIGN_BOTH_EDGE);
                                            gridView.setWindowAlignmentOffsetPercent(50.0f);
                                            gridView.setItemAlignmentOffset(0);
                                            gridView.setItemAlignmentOffsetPercent(50.0f);
                                            gridView.setOnChildViewHolderSelectedListener(new ChildSelectedListener(this, 2));
                                        } else {
                                            channelGrid.setLayoutManager(new GridLayoutManager(channelGrid.getContext(), columns));
                                            channelGrid.addItemDecoration(new GridSpacingDecoration(spacing, columns));
                                        }
                                        channelGrid.setHasFixedSize(true);
                                        // Keeps up to 20 off-screen item views ready for reuse
                                        // without rebinding.
                                        channelGrid.setItemViewCacheSize(20);
                                        channelGrid.setChildDrawingOrderCallback(new ChipCheckListener(channelGrid, 7));
                                        // Column width needs a measured grid, so an unmeasured
                                        // grid hands the work to GridLayoutListener along with the
                                        // grid, column count and spacing. The adapter null check
                                        // prevents building a second adapter.
                                        if (!channelGrid.isLaidOut() || channelGrid.isLayoutRequested()) {
                                            channelGrid.addOnLayoutChangeListener(new GridLayoutListener(this, gridView, columns, spacing, channelGrid));
                                        } else if (this.adapter == null && channelGrid.getWidth() != 0) {
                                            int contentWidth = channelGrid.getWidth() - channelGrid.getPaddingStart() - channelGrid.getPaddingEnd();
                                            int columnWidth;
                                            if (gridView != null) {
                                                // With width 1000, padding 20 on each side, 4
                                                // columns and spacing 16, the content width is 960.
                                                // The leanback grid gets floor(960/4) - 16 = 224,
                                                // and the plain grid gets floor((960 - 3*16)/4) =
                                                // 228.
                                                columnWidth = (int) Math.floor((double) contentWidth / columns) - spacing;
                                                gridView.setColumnWidth(columnWidth);
                                            } else {
                                                columnWidth = (int) Math.floor((double) (contentWidth - (columns - 1) * spacing) / columns);
                                            }
                                            PlayerRouter playerRouter = new PlayerRouter(this);
                                            ChannelAdapter channelAdapter = new ChannelAdapter(columnWidth, playerRouter);
                                            channelGrid.setAdapter(channelAdapter);
                                            this.adapter = channelAdapter;
                                            // Has no effect until a list has been loaded into
                                            // channels.
                                            ChannelsFragment.applyFilter(this);
                                        }
                                        // Each source button gets its own click listener; the
                                        // search field, when present, gets a text watcher and an
                                        // editor action listener.
                                        globalSourceBtn.setOnClickListener(new FilterClickListener(this, 0));
                                        flowSourceBtn.setOnClickListener(new FilterClickListener(this, 1));
                                        if (searchInput != null) {
                                            searchInput.addTextChangedListener(new SearchTextWatcher(this));
                                            searchInput.setOnEditorActionListener(new SearchActionListener(searchInput));
                                        }
                                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
                                        return root;
                                    }
                                    missingId = R.id.title;
                                } else {
                                    missingId = R.id.sourceHint;
                                }
                            } else {
                                missingId = R.id.filterLeft;
                            }
                        } else {
                            missingId = R.id.globalSourceBtn;
                        }
                    } else {
                        missingId = R.id.flowSourceBtn;
                    }
                } else {
                    missingId = R.id.gridBg;
                }
            } else {
                missingId = R.id.channelGrid;
            }
        } else {
            missingId = R.id.subtitle;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
    }

    @Override
    public final void onDestroyView() {
        // Cancelling here and clearing adapter and binding makes the view-dependent methods return
        // early until the next onCreateView.
        Job job = this.loadJob;
        if (job != null) {
            job.cancel((java.util.concurrent.CancellationException) null);
        }
        this.adapter = null;
        this.binding = null;
        super.onDestroyView();
    }

    @Override
    public final void onHiddenChanged(boolean hidden) {
        // Runs only when the fragment becomes visible. It reloads when the stored source differs
        // from the one shown, so an unchanged source keeps its list and selection.
        kotlin.Lazy settings = this.liveSettings;
        if (hidden) {
            return;
        }
        if (!((SettingsStore) settings.getValue()).getLiveSource().equals(this.source)) {
            loadSource(((SettingsStore) settings.getValue()).getLiveSource());
        }
    }

    @Override
    public final void onViewCreated(View view, android.os.Bundle savedInstanceState) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
        // Because source is set to "global" first, a stored "global" takes the reload path in
        // loadSource, which drops its cache entry and downloads again. A stored "flow" can still
        // be served from the cache.
        this.source = "global";
        loadSource(((SettingsStore) this.liveSettings.getValue()).getLiveSource());
    }

    @Override
    public final boolean takeFocus() {
        // Returns false without a view. When autoFocus is off, it reports success without moving
        // focus.
        ChannelsBinding binding = this.binding;
        if (binding == null) {
            return false;
        }
        if (!((Boolean) this.autoFocus.getValue()).booleanValue()) {
            return true;
        }
        ChannelAdapter channelAdapter = this.adapter;
        // The grid takes focus only if it has items; otherwise focus goes to the button of the
        // current source.
        if ((channelAdapter != null ? channelAdapter.getItemCount() : 0) > 0) {
            return binding.channelGrid.requestFocus();
        }
        return (kotlin.jvm.internal.Intrinsics.areEqual(this.source, "flow") ? binding.flowButton : binding.globalButton).requestFocus();
    }

    @Override
    public final boolean handleKeyEvent(KeyEvent keyEvent) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(keyEvent, "event");
        return false;
    }

    @Override
    public final boolean handleBack() {
        // Back is handled only while focus is inside the grid: focus moves to the current source
        // button, and the result of that request is returned. Otherwise the host gets the key.
        ChannelsBinding binding = this.binding;
        if (binding == null || !binding.channelGrid.hasFocus()) {
            return false;
        }
        View sourceButton = kotlin.jvm.internal.Intrinsics.areEqual(this.source, "flow") ? binding.flowButton : binding.globalButton;
        kotlin.jvm.internal.Intrinsics.checkNotNull(sourceButton);
        return sourceButton.requestFocus();
    }

    /**
     * Expansion requests have no effect here.
     */
    @Override
    public final void setExpanded(boolean expanded) {
    }

    public final void showStatus(String message) {
        // Without a view nothing happens. The message stays visible until applyFilter hides the
        // status line.
        ChannelsBinding binding = this.binding;
        if (binding == null) {
            return;
        }
        TextView statusText = binding.statusText;
        statusText.setText(message);
        statusText.setVisibility(View.VISIBLE);
    }

    /**
     * Switches to source, or reloads it when it is already current, and starts the download.
     */
    public final void loadSource(final String source) {
        ChannelsBinding binding = this.binding;
        if (binding == null) {
            return;
        }
        // Only a reload of the current source keeps the selection. getSelectedPosition can be
        // negative when nothing is selected, so it is clamped to 0. A plain RecyclerView always
        // restores to 0.
        boolean sameSource = source.equals(this.source);
        int position = 0;
        if (sameSource) {
            RecyclerView recyclerView = binding.channelGrid;
            BaseGridView gridView = recyclerView instanceof VerticalGridView ? (VerticalGridView) recyclerView : null;
            position = Math.max(0, gridView != null ? gridView.getSelectedPosition() : 0);
        }
        this.restorePosition = position;
        if (sameSource) {
            // Reselecting the current source forces a fresh download.
            ConcurrentHashMap cache = LiveRepository.cache;
            LiveRepository.requireValidSource(source);
            cache.remove(source);
        }
        this.source = source;
        ((SettingsStore) this.liveSettings.getValue()).setLiveSource(source);
        binding.globalButton.setSelected(source.equals("global"));
        binding.flowButton.setSelected(source.equals("flow"));
        ChannelsBinding currentBinding = this.binding;
        if (currentBinding != null) {
            // The previous job is cancelled before the new one starts, so loadJob tracks only the
            // newest request.
            Job job = this.loadJob;
            if (job != null) {
                job.cancel((java.util.concurrent.CancellationException) null);
            }
            // The old list is cleared and the adapter emptied before launching, so entries of the
            // previous source are not shown while loading.
            this.channels = null;
            ChannelAdapter channelAdapter = this.adapter;
            if (channelAdapter != null) {
                channelAdapter.submitList(kotlin.collections.CollectionsKt.emptyList(), null);
            }
            currentBinding.countText.setVisibility(View.GONE);
            String loadingText = getString(R.string.channels_loading);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(loadingText, "getString(...)");
            showStatus(loadingText);
            // The view lifecycle scope also cancels this job when the view is destroyed.
            this.loadJob = kotlinx.coroutines.BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new SourceLoadTask(source, this, null));
        }
    }
}
