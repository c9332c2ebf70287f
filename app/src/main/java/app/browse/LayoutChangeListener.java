/*
 * Builds the results grid of a column screen or a search screen the first time its container is
 * laid out with a real width. The listener removes itself, works out the column count and column
 * width from the free pixels, and creates a ResultAdapter with that width. It then sets the
 * adapter on the RecyclerView, stores it on the owner and starts filling it: with loadNextPage for
 * kind 0, or with applyResults on a SearchFragment otherwise.
 */
package app.browse;

import app.rows.ResultAdapter;

import app.catalog.PosterShape;

import android.view.View;

import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

import com.norromex.browse.ColumnActivity;
import search.SearchFragment;

public final class LayoutChangeListener implements View.OnLayoutChangeListener {
	public final int kind;
	public final VerticalGridView gridView;
	public final androidx.recyclerview.widget.RecyclerView recyclerView;
	public final int spacing;
	public final Object target;

	public LayoutChangeListener(Object target, VerticalGridView gridView, androidx.recyclerview.widget.RecyclerView recyclerView, int spacing, int kind) {
		super();
		this.kind = kind;
		this.target = target;
		this.gridView = gridView;
		this.recyclerView = recyclerView;
		this.spacing = spacing;
	}

	@Override
	public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		switch(kind) {
			case 0:
				// Removed before the checks, so it runs at most once; if the width is still 0 at
				// that layout, this listener never builds the adapter.
				view.removeOnLayoutChangeListener(this);
				ColumnActivity columnActivity = (ColumnActivity)target;
				if (columnActivity.adapter == null && view.getWidth() != 0) {
					int width = view.getWidth() - view.getPaddingStart() - view.getPaddingEnd();
					int spacing = this.spacing;
					VerticalGridView grid = this.gridView;
					androidx.recyclerview.widget.RecyclerView recyclerView = this.recyclerView;
					int columns;
					if (grid != null) {
						// Counts the 136 dp columns that fit: 1920 px at density 2 is 960 dp, and
						// 960 / 136 = 7.06 floors to 7. Below 5 is raised to 5. Density comes from
						// recyclerView, so it must be non-null here as well.
						columns = (int)Math.floor((float)width / recyclerView.getResources().getDisplayMetrics().density / 136.0f);
						VerticalGridView columnGrid = this.gridView;
						columnActivity.columnCount = Math.max(5, columns);
						columnGrid.setNumColumns(columnActivity.columnCount);
						columnGrid = this.gridView;
						// Pixel width per column less the spacing: 1920 / 7 floors to 274, and 274
						// minus 16 gives 258. From here on, columns holds a width, not a count.
						columns = (int)Math.floor((double)width / (double)columnActivity.columnCount) - spacing;
						columnGrid.setColumnWidth(columns);
					} else {
						// With no grid view the stored column count is kept and the gaps are
						// shared out: 1000 px, 5 columns and spacing 20 give (1000 - 80) / 5 =
						// 184.
						columns = (int)Math.floor((double)(width - (columnActivity.columnCount - 1) * spacing) / columnActivity.columnCount);
					}
					ResultAdapter adapter = new ResultAdapter(columns, PosterShape.PORTRAIT, true, columnActivity);
					recyclerView.setAdapter(adapter);
					columnActivity.adapter = adapter;
					columnActivity.loadNextPage();
				}
				return;
			default:
				// Same steps as kind 0, applied to SearchFragment's gridAdapter and ending with
				// applyResults.
				view.removeOnLayoutChangeListener(this);
				SearchFragment searchFragment = (SearchFragment)target;
				if (searchFragment.gridAdapter == null && view.getWidth() != 0) {
					int width = view.getWidth() - view.getPaddingStart() - view.getPaddingEnd();
					int spacing = this.spacing;
					VerticalGridView grid = this.gridView;
					androidx.recyclerview.widget.RecyclerView recyclerView = this.recyclerView;
					int columns;
					if (grid != null) {
						columns = (int)Math.floor((float)width / recyclerView.getResources().getDisplayMetrics().density / 136.0f);
						VerticalGridView columnGrid = this.gridView;
						searchFragment.columnCount = Math.max(5, columns);
						columnGrid.setNumColumns(searchFragment.columnCount);
						columnGrid = this.gridView;
						columns = (int)Math.floor((double)width / (double)searchFragment.columnCount) - spacing;
						columnGrid.setColumnWidth(columns);
					} else {
						columns = (int)Math.floor((double)(width - (searchFragment.columnCount - 1) * spacing) / searchFragment.columnCount);
					}
					ResultAdapter adapter = new ResultAdapter(columns, PosterShape.PORTRAIT, true, searchFragment);
					recyclerView.setAdapter(adapter);
					searchFragment.gridAdapter = adapter;
					searchFragment.applyResults();
				}
		}
	}
}
