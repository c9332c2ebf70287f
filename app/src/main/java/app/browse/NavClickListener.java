package app.browse;

import app.catalog.ContentKind;

import android.view.View;

/**
 * Click listener for the home fragment's navigation buttons; kind picks the target.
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
		BrowseFragment homeFragment = owner;
		switch(kind) {
			case 0:
				ContentKind contentKind = ContentKind.MOVIES;
				// Switches category inside this fragment instead of navigating away.
				homeFragment.setCategory(contentKind, false);
				return;
			case 1:
				ContentKind contentKind2 = ContentKind.SERIES;
				homeFragment.setCategory(contentKind2, false);
				return;
		}
	}
}
