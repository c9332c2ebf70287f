package app.browse;

import app.catalog.ContentKind;

import app.launch.Destination;

import android.view.View;

import com.norromex.shell.MainActivity;

/**
 * Click listener for the explore fragment's tabs and its settings and search buttons; kind picks
 * the target.
 */
public final class NavClickListener implements android.view.View.OnClickListener {
	public final int kind;
	public final BrowseFragment owner;

	public NavClickListener(BrowseFragment owner, int kind) {
		this.kind = kind;
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		BrowseFragment fragment = owner;
		switch(kind) {
			case 0:
				ContentKind contentKind = ContentKind.MOVIES;
				// Switches category inside this fragment instead of navigating away.
				fragment.setCategory(contentKind, false);
				return;
			case 1:
				ContentKind contentKind2 = ContentKind.SERIES;
				fragment.setCategory(contentKind2, false);
				return;
			case 2:
				androidx.fragment.app.FragmentActivity host = fragment.getActivity();
				MainActivity activity = host instanceof MainActivity ? 
						(MainActivity) host : null;
				// Navigation needs a MainActivity host; any other host ignores the click.
				if(activity != null) {
					Destination navTab = Destination.SETTINGS;
					activity.navigateTo(navTab, null);
					return;
				}
				return;
			default:
				androidx.fragment.app.FragmentActivity host2 = fragment.getActivity();
				MainActivity activity2 = host2 instanceof MainActivity ? 
						(MainActivity) host2 : null;
				if(activity2 != null) {
					Destination navTab2 = Destination.SEARCH;
					Destination navTab3 = Destination.HOME;
					// Opens search with explore passed as the second tab.
					activity2.navigateTo(navTab2, navTab3);
					return;
				}
		}
	}
}
