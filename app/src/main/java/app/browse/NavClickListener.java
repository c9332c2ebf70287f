/*
 * Maps clicks on the browse screen's controls to four actions chosen by kind: 0 and 1 switch the
 * category to movies or series, 2 opens settings, and any other kind opens search.
 */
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
				ContentKind movies = ContentKind.MOVIES;
				// Both category tabs pass false as the second argument to setCategory.
				fragment.setCategory(movies, false);
				return;
			case 1:
				ContentKind series = ContentKind.SERIES;
				fragment.setCategory(series, false);
				return;
			case 2:
				androidx.fragment.app.FragmentActivity host = fragment.getActivity();
				// Nothing happens when the fragment has no activity or its activity is not
				// MainActivity; the settings action matches ClickDispatcher kind 1.
				MainActivity activity = host instanceof MainActivity ? 
						(MainActivity) host : null;
				if(activity != null) {
					Destination settingsTab = Destination.SETTINGS;
					activity.navigateTo(settingsTab, null);
					return;
				}
				return;
			default:
				androidx.fragment.app.FragmentActivity owningActivity = fragment.getActivity();
				MainActivity mainActivity = owningActivity instanceof MainActivity ? 
						(MainActivity) owningActivity : null;
				if(mainActivity != null) {
					Destination searchTab = Destination.SEARCH;
					Destination returnTab = Destination.HOME;
					// Where settings passes null, search passes HOME as the second destination.
					mainActivity.navigateTo(searchTab, returnTab);
					return;
				}
		}
	}
}
