package app.browse;

import live.ChannelList;

import reels.ReelAdapter;

import app.reels.ReelBrowseFragment;

import search.SearchFragment;

import app.rows.ResultAdapter;

import app.rows.TileRow;

import app.rows.TileRowHolder;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import androidx.leanback.widget.VerticalGridView;
import androidx.leanback.widget.picker.DatePicker;
import androidx.leanback.widget.z_2;
import androidx.recyclerview.widget.RecyclerView;

import com.norromex.browse.ColumnActivity;

import java.util.ArrayList;
import java.util.List;

import x1.n0_2;

/**
 * Child-selection listener shared by several screens; kind picks behaviour and the type of target.
 */
public final class ScrollListener extends z_2 {
	public final int kind;
	public final Object target;

	public ScrollListener(Object object, int kind) {
		super();
		this.kind = kind;
		this.target = object;
	}

	@Override
	public final void a(RecyclerView recyclerView, n0_2 child, int position) {
		switch(kind) {
			case 0:
				k3.h_2.e(recyclerView, "parent");
				ColumnActivity activity = (ColumnActivity)target;
				ResultAdapter adapter = activity.adapter;
				int i = 0;
				if(adapter != null) {
					List items = (List) adapter.items;
					i = items.size();
				}
				// Loads the next page once selection reaches the last two rows. Example: 40 items,
				// 5 columns, so positions 30 and up trigger it.
				if (position >= i - (activity.columnCount * 2)) {
					activity.loadNextPage();
					return;
				}
				return;
			case 1:
				k3.h_2.e(recyclerView, "parent");
				RecyclerView grid = (RecyclerView)target;
				int childCount = ((VerticalGridView)grid).getChildCount();
				ViewGroup viewGroup = grid;
				for(int j = 0; j < childCount; ++j) {
					View view = viewGroup.getChildAt(j);
					int i2 = RecyclerView.L(view);
					float targetAlpha = 1f;
					// Rows above the selected position fade out, the rest fade back in; unresolved
					// positions stay visible.
					if (i2 >= 0 && i2 < position) {
						targetAlpha = 0f;
					}
					if (view.getAlpha() != targetAlpha) {
						// Animates only when alpha differs, so repeated selections do not restart
						// animations.
						view.animate().alpha(targetAlpha).setDuration(0x104).setInterpolator(new DecelerateInterpolator(2f)).start();
					}
				}
				return;
			case 2:
				k3.h_2.e(recyclerView, "parent");
				ChannelList channelList = (ChannelList)target;
				channelList.getClass();
				return;
			case 3:
				k3.h_2.e(recyclerView, "parent");
				ReelBrowseFragment reelBrowseFragment = (ReelBrowseFragment)target;
				ReelAdapter reelAdapter = reelBrowseFragment.adapter;
				int i3 = 0;
				if (reelAdapter != null) {
					List reelItems = reelAdapter.items;
					i3 = reelItems.size();
				}
				// The size check stops an empty list from loading on every selection.
				if (i3 > 0 && position >= i3 - reelBrowseFragment.columnCount * 2) {
					reelBrowseFragment.loadReels();
					return;
				}
				return;
			case 4:
				k3.h_2.e(recyclerView, "parent");
				SearchFragment searchFragment = (SearchFragment)target;
				ResultAdapter adapter2 = searchFragment.adapter;
				int i5 = adapter2 == null ? 0 : ((List) adapter2.items).size();
				// More results load only while a next page token exists.
				boolean nextOffset = searchFragment.nextPage != null;
				if (nextOffset && position >= i5 - searchFragment.columnCount * 2) {
					searchFragment.loadMore();
					return;
				}
				return;
			case 5:
				k3.h_2.e(recyclerView, "parent");
				// Negative positions are ignored so the remembered selection stays valid.
				if (position >= 0) {
					TileRow row = ((TileRowHolder)target).row;
					if (row != null) {
						row.selectedPosition = position;
						return;
					}
				}
				return;
			default:
				VerticalGridView verticalGridView = (VerticalGridView)recyclerView;
				f0.c_2 basePicker = (f0.c_2)target;
				int i7 = basePicker.i.indexOf(verticalGridView);
				basePicker.d(i7);
				if (child != null) {
					f0.d_2 column = (f0.d_2)basePicker.j.get(i7);
					// Column value is its minimum plus the selected position; the calendar moves
					// by the difference from the current value.
					int i8 = column.b + position;
					DatePicker datePicker = (DatePicker)basePicker;
					// Working calendar starts from the held date so only the changed field moves.
					datePicker.I.setTimeInMillis(datePicker.H.getTimeInMillis());
					ArrayList arrayList = datePicker.j;
					f0.d_2 currentColumn = arrayList == null ? null : (f0.d_2)arrayList.get(i7);
					int i9 = currentColumn.a;
					if (i7 == datePicker.B) {
						datePicker.I.add(5, i8 - i9);
					} else {
						int i10 = datePicker.A;
						if(!(i7 == i10)) {
							i10 = datePicker.C;
							if (!(i7 == i10)) {
								// A column that is neither day, month nor year has no calendar
								// field to change.
								throw new IllegalArgumentException();
							}
							datePicker.I.add(1, i8 - i9);
						} else {
							datePicker.I.add(2, i8 - i9);
						}
					}
					int i11 = datePicker.I.get(1);
					int i12 = datePicker.I.get(2);
					int i13 = datePicker.I.get(5);
					datePicker.h(i11, i12, i13);
					return;
				}
				return;
		}
	}
}
