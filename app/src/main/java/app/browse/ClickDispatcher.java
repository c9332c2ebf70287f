/*
 * Routes clicks from many unrelated views through one listener class. The constructor stores a
 * target and an int kind, and onClick casts the target to the type that kind expects and runs one
 * action on it, such as opening settings, opening a reel, toggling a row or finishing an activity.
 * A kind and target that don't match throw ClassCastException on the click, not at construction.
 */
package app.browse;

import app.channels.ChannelViewHolder;

import app.channels.LiveChannel;

import app.player.TrackInfo;

import app.reels.ReelCell;

import app.reels.ReelCellHolder;

import app.reels.ReelViewHolder;

import app.catalog.browse.BrowseFragment;

import app.catalog.CatalogItem;

import app.launch.Destination;

import app.rows.TileGridCallbacks;

import app.rows.TileRow;

import app.rows.TileRowHolder;

import app.rows.TileRowListener;

import app.rows.TileViewHolder;

import android.app.Dialog;
import android.view.View;

import com.norromex.browse.ColumnActivity;
import com.norromex.title.TitleActivity;

import com.norromex.player.TrackSheetView;
import com.norromex.search.SearchField;
import com.norromex.shell.MainActivity;

public final class ClickDispatcher implements android.view.View.OnClickListener {
	public final int kind;
	public final Object target;

	public ClickDispatcher(Object target, int kind) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final void onClick(View view) {
		Object receiver = target;
		switch(kind) {
			case 1:
				// getActivity is null once the fragment is detached, and any host that is not
				// MainActivity also becomes null, so in both cases the click is ignored.
				androidx.fragment.app.FragmentActivity host = ((BrowseFragment)receiver).getActivity();
				MainActivity activity = host instanceof MainActivity ? 
						(MainActivity) host : null;
				if(activity != null) {
					Destination navTab = Destination.SETTINGS;
					activity.navigateTo(navTab, null);
					return;
				}
				break;
			case 2:
				ChannelViewHolder channelViewHolder = ((ChannelViewHolder)receiver);
				LiveChannel channel = channelViewHolder.item;
				// item stays null until the holder is bound, so early clicks are dropped instead
				// of passing null to the callback.
				if (channel != null) {
					channelViewHolder.onClick.invoke(channel);
					return;
				}
				break;
			case 3:
				((TrackSheetView)receiver).close();
				return;
			case 4:
				((TrackInfo)receiver).onSelect.invoke();
				return;
			case 5:
				ReelCellHolder reelCellHolder = ((ReelCellHolder)receiver);
				ReelCell reelCell = reelCellHolder.item;
				if (reelCell != null) {
					reelCellHolder.host.openReel(reelCell.reel);
					return;
				}
				break;
			case 6:
				// Mirrors kind 5 for ReelViewHolder; both hand the cell's reel to their host.
				ReelViewHolder reelViewHolder = ((ReelViewHolder)receiver);
				ReelCell cardCell = reelViewHolder.item;
				if (cardCell != null) {
					reelViewHolder.host.openReel(cardCell.reel);
					return;
				}
				break;
			case 8:
				((SearchField)receiver).showKeyboard();
				return;
			case 9:
				((Dialog)receiver).dismiss();
				return;
			case 11:
				TileRowHolder tileRowHolder = (TileRowHolder)receiver;
				TileRow tileRow = tileRowHolder.row;
				if (tileRow != null) {
					TileRowListener listener = (TileRowListener)tileRowHolder.host;
					listener.onRowExpandToggled(tileRow);
					return;
				}
				break;
			case 12:
				TileViewHolder catalogItemHolder = (TileViewHolder)receiver;
				CatalogItem item = catalogItemHolder.item;
				if (item != null) {
					// badgeVisible picks the callback: a tile showing its badge goes to
					// onTileRemoveClicked, any other tile goes to onTileSelected.
					boolean selected = catalogItemHolder.badgeVisible;
					TileGridCallbacks callbacks = catalogItemHolder.host;
					if(selected) {
						callbacks.onTileRemoveClicked(item);
					} else {
						callbacks.onTileSelected(item);
					}
					return;
				}
				break;
			case 0:
				((ColumnActivity)receiver).finish();
				return;
			case 10:
				((TitleActivity)receiver).finish();
				return;
			// Kinds with no case, including 7, end here and the click does nothing.
			default:
		}
	}
}
