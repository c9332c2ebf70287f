/*
 * Reacts to a selection change in a RecyclerView, with kind choosing what the selected position
 * drives: loading the next page of the column grid, reels or search results once the selection
 * nears the end, fading out grid rows above the selection, or remembering a row's selected tile.
 * Both fields are fixed at construction and read on every selection, when target is cast to the
 * type its kind expects.
 */
package app.browse;

import app.channels.ChannelsFragment;

import app.reels.ReelCellAdapter;

import app.reels.ReelBrowseFragment;

import app.rows.TileRow;

import app.rows.TileRowHolder;
import search.SearchFragment;

import android.view.View;

import app.rows.ResultAdapter;
import com.norromex.browse.ColumnActivity;
import android.view.animation.DecelerateInterpolator;

import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ChildSelectedListener extends OnChildViewHolderSelectedListener {
	public final int kind;
	/**
	 * Its type must match kind: ColumnActivity for 0, RecyclerView for 1, ChannelsFragment for 2,
	 * ReelBrowseFragment for 3, SearchFragment for 4, TileRowHolder for 5; a mismatch throws
	 * ClassCastException on the first selection.
	 */
	public final Object target;

	public ChildSelectedListener(Object target, int kind) {
		super();
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final void onChildViewHolderSelected(RecyclerView recyclerView, RecyclerView.ViewHolder child, int position, int subposition) {
		switch(kind) {
			case 0:
				Intrinsics.checkNotNullParameter(recyclerView, "parent");
				ColumnActivity activity = (ColumnActivity)target;
				ResultAdapter adapter = activity.adapter;
				int itemCount = 0;
				if(adapter != null) {
					List items = (List) adapter.items;
					itemCount = items.size();
				}
				// Loading starts within two rows of the end: with 40 items and 5 columns,
				// positions 30 and up call loadNextPage. With no adapter the count is 0, so every
				// position qualifies.
				if (position >= itemCount - (activity.columnCount * 2)) {
					activity.loadNextPage();
					return;
				}
				return;
			case 1:
				Intrinsics.checkNotNullParameter(recyclerView, "parent");
				RecyclerView grid = (RecyclerView)target;
				int childCount = grid.getChildCount();
				for(int j = 0; j < childCount; ++j) {
					View view = grid.getChildAt(j);
					int childPosition = grid.getChildAdapterPosition(view);
					float targetAlpha = 1f;
					// Children before the selected position fade to transparent and the rest back
					// to opaque over 260 ms; a child with no adapter position (-1) stays opaque,
					// and one already at its target alpha starts no new animation.
					if (childPosition >= 0 && childPosition < position) {
						targetAlpha = 0f;
					}
					if (view.getAlpha() != targetAlpha) {
						view.animate().alpha(targetAlpha).setDuration(260L).setInterpolator(new DecelerateInterpolator(2f)).start();
					}
				}
				return;
			case 2:
				Intrinsics.checkNotNullParameter(recyclerView, "parent");
				ChannelsFragment channelList = (ChannelsFragment)target;
				channelList.getClass();
				return;
			case 3:
				Intrinsics.checkNotNullParameter(recyclerView, "parent");
				ReelBrowseFragment reelBrowseFragment = (ReelBrowseFragment)target;
				ReelCellAdapter reelAdapter = reelBrowseFragment.resultAdapter;
				int reelCount = 0;
				if (reelAdapter != null) {
					List reelItems = reelAdapter.cells;
					reelCount = reelItems.size();
				}
				// Unlike the column grid, an empty reel list never triggers loading from here.
				if (reelCount > 0 && position >= reelCount - reelBrowseFragment.columnCount * 2) {
					reelBrowseFragment.loadReels();
					return;
				}
				return;
			case 4:
				Intrinsics.checkNotNullParameter(recyclerView, "parent");
				SearchFragment searchFragment = (SearchFragment)target;
				ResultAdapter searchAdapter = searchFragment.gridAdapter;
				int resultCount = searchAdapter == null ? 0 : ((List) searchAdapter.items).size();
				// More results load only while a query is shown; loadPage stops after the last page.
				boolean hasQuery = searchFragment.lastQuery != null;
				if (hasQuery && position >= resultCount - searchFragment.columnCount * 2) {
					searchFragment.loadPage();
					return;
				}
				return;
			case 5:
				Intrinsics.checkNotNullParameter(recyclerView, "parent");
				// A negative position means nothing is selected, so the row keeps its last index.
				if (position >= 0) {
					TileRow row = ((TileRowHolder)target).row;
					if (row != null) {
						row.selectedIndex = position;
						return;
					}
				}
				return;
			default:
		}
	}
}
