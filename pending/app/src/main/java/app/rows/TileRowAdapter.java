package app.rows;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.leanback.widget.HorizontalGridView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import app.base.BaseFragment;
import app.binding.HttpRequestBuilder;
import app.reels.ReelDiffCallback;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import x1.E_2;
import x1.O_2;
import x1.P_2;
import x1.Y_2;
import x1.c0_2;
import x1.d0_2;
import x1.n0_2;

public final class TileRowAdapter extends O_2 {
    public final BaseFragment host;
    public final d0_2 recycledPool;
    public final int horizontalSpacing;
    public final j3.l_2 tileWidthFor;
    public final boolean expandable;
    /**
     * Starts as an empty list, so the count is 0 before any rows are set.
     */
    public List<TileRow> rows = Y2.s_2.h;

    @Override
    public final int c() {
        return this.rows.size();
    }

    @Override
    public final void j(RecyclerView recyclerView) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        android.support.v4.media.session.b_2.T(recyclerView);
    }

    @Override
    public final n0_2 m(ViewGroup viewGroup, int i) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        LayoutInflater from = LayoutInflater.from(viewGroup.getContext());
        // Inflation attaches nothing to the parent; the holder is returned unattached, as
        // RecyclerView requires.
        View v = from.inflate(2131624015, viewGroup, false);
        int id = 2131427573;
        TextView textView = (TextView) ViewBindings.findChildViewById(v, id);
        if (textView != null) {
            id = 2131427718;
            TextView textView2 = (TextView) ViewBindings.findChildViewById(v, id);
            if (textView2 != null) {
                id = 2131427981;
                RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(v, id);
                if (recyclerView != null) {
                    id = 2131428047;
                    LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(v, id);
                    if (linearLayout != null) {
                        LinearLayout root = (LinearLayout) v;
                        return new TileRowHolder(new HttpRequestBuilder(root, textView, textView2, recyclerView, linearLayout), (TileRowListener) this.host, this.tileWidthFor, this.horizontalSpacing, this.expandable, this.recycledPool);
                    }
                }
            }
        }
        // Each lookup first sets id, so the message names the first child view that was missing.
        String concat = "Missing required view with ID: ".concat(v.getResources().getResourceName(id));
        throw new NullPointerException(concat);
    }

    /**
     * The reserved value is not kept.
     */
    public TileRowAdapter(TileRowListener tileRowListener, j3.l_2 tileWidthFor, int horizontalSpacing, int reserved, boolean expandable) {
        this.host = (BaseFragment) tileRowListener;
        this.tileWidthFor = tileWidthFor;
        this.horizontalSpacing = horizontalSpacing;
        this.expandable = expandable;
        // Shared pool keeping up to 40 recycled row views of type 0.
        d0_2 recycledViewPool = new d0_2();
        c0_2 scrap = recycledViewPool.a(0);
        scrap.b = 40;
        ArrayList arrayList = scrap.a;
        // Trims any views already held beyond the new limit of 40.
        while (arrayList.size() > 40) {
            arrayList.remove(arrayList.size() - 1);
        }
        this.recycledPool = recycledViewPool;
    }

    public final void setRows(List<TileRow> list) {
        List<TileRow> old = this.rows;
        // A copy is taken so later changes to the caller's list cannot disturb the diff base.
        List<TileRow> src = Y2.j.k0(list);
        x1.q_2 diffResult = x1.b_2.e(new ReelDiffCallback(2, old, src), false);
        // Rows are replaced before the diff result is dispatched, so callbacks see the new list.
        this.rows = src;
        diffResult.a(new u1.g_2(this));
    }

    @Override
    public final void k(n0_2 holder, int i) {
        int i2;
        TileRowHolder tileRowHolder = (TileRowHolder) holder;
        TileRow row = this.rows.get(i);
        Intrinsics.checkNotNullParameter(row, "row");
        tileRowHolder.row = row;
        HttpRequestBuilder httpRequestBuilder = tileRowHolder.binding;
        ((TextView) httpRequestBuilder.title).setText(row.title);
        List items = row.tiles;
        int intValue = ((Number) tileRowHolder.tileWidthFor.b(row)).intValue();
        // Height follows width and the poster aspect ratio. Example: width 300 with ratio 1.5
        // gives 200.
        int height = Y2.b_2.D(intValue / row.orientation.aspectRatio);
        HorizontalGridView gridView2 = tileRowHolder.grid;
        if (gridView2 != null) {
            int top = gridView2.getPaddingTop();
            int bottom = gridView2.getPaddingBottom();
            int total = top + height + bottom;
            // Layout is requested only when the height really changes, which avoids a pass on
            // every bind.
            if (gridView2.getLayoutParams().height != total) {
                gridView2.getLayoutParams().height = total;
                gridView2.requestLayout();
            }
        }
        // Placeholder tiles take the real tile size.
        LinearLayout linearLayout = (LinearLayout) httpRequestBuilder.placeholder;
        int childCount = linearLayout.getChildCount();
        int i3 = 0;
        while (i3 < childCount) {
            View childAt = linearLayout.getChildAt(i3);
            childAt.getLayoutParams().width = intValue;
            childAt.getLayoutParams().height = height;
            i3++;
        }
        TextView load_more = (TextView) httpRequestBuilder.loadMore;
        // Load more shows only on the plain list, with showMore set and tiles present; an empty or
        // null list hides it.
        if (gridView2 != null || !row.showMore || items == null || !(!items.isEmpty())) {
            i2 = 8;
        } else {
            i2 = 0;
        }
        load_more.setVisibility(i2);
        load_more.setText(row.expanded ? 2131951676 : 2131951677);
        ResultAdapter adapter = tileRowHolder.tileAdapter;
        int i4 = adapter.tileWidth;
        P_2 observer = adapter.a;
        // Width and shape are pushed as a partial-change payload only when they differ, so
        // unchanged tiles are not redrawn.
        if (!(i4 == intValue && adapter.orientation == row.orientation)) {
            adapter.tileWidth = intValue;
            adapter.orientation = row.orientation;
            observer.d(0, ((List) adapter.items).size(), ResultAdapter.PAYLOAD_SIZE);
        }
        if (adapter.expanded != row.expanded) {
            adapter.expanded = row.expanded;
            observer.d(0, ((List) adapter.items).size(), ResultAdapter.PAYLOAD_EXPANDED);
        }
        // The placeholder shows only while the tile list is null.
        linearLayout.setVisibility(items == null ? 0 : 8);
        if (items == null) {
            Y2.s_2 empty = Y2.s_2.h;
            adapter.submit(empty, empty);
            // The requested flag makes a rebind of an unloaded row ask the host only once.
            if (!row.requested) {
                row.requested = true;
                ((TileRowListener) tileRowHolder.host).onRowLoadRequested(row);
                return;
            }
            return;
        }
        adapter.submit(items, row.trailing);
        // The saved index is clamped to the item range. An empty adapter clamps to 0.
        int clamp = Y.h_2.j(row.selectedIndex, 0, Math.max(0, ((List) adapter.items).size() - 1));
        if (gridView2 != null) {
            gridView2.setSelectedPosition(clamp);
            return;
        }
        Y_2 layoutManager = ((RecyclerView) httpRequestBuilder.list).getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) {
            layoutManager = null;
        }
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        if (linearLayoutManager != null) {
            // Sets the pending scroll target directly and drops any saved state so the restore
            // does not override it.
            linearLayoutManager.x = clamp;
            linearLayoutManager.y = 0;
            E_2 pendingState = linearLayoutManager.A;
            if (pendingState != null) {
                pendingState.h = -1;
            }
            linearLayoutManager.D0();
        }
    }
}
