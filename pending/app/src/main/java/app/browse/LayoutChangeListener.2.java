// The SearchFragment kind of app.browse.LayoutChangeListener, cut out until SearchFragment compiles.
			default:
				view.removeOnLayoutChangeListener(this);
				SearchFragment searchFragment = (SearchFragment)target;
				if (searchFragment.adapter == null && view.getWidth() != 0) {
					int width2 = view.getWidth() - view.getPaddingStart() - view.getPaddingEnd();
					int spacing = this.spacing;
					VerticalGridView verticalGridView2 = this.gridView;
					androidx.recyclerview.widget.RecyclerView recyclerView2 = this.recyclerView;
					int columns2;
					if (verticalGridView2 != null) {
						columns2 = (int)Math.floor((float)width2 / ((VerticalGridView)recyclerView2).getResources().getDisplayMetrics().density / 136.0f);
						VerticalGridView verticalGridView3 = this.gridView;
						searchFragment.columnCount = Math.max(5, columns2);
						verticalGridView3.setNumColumns(searchFragment.columnCount);
						verticalGridView3 = this.gridView;
						columns2 = (int)Math.floor((double)width2 / (double)searchFragment.columnCount) - spacing;
						verticalGridView3.setColumnWidth(columns2);
					} else {
						columns2 = (int)Math.floor((double)(width2 - (searchFragment.columnCount - 1) * spacing) / searchFragment.columnCount);
					}
					ResultAdapter adapter2 = new ResultAdapter(columns2, PosterShape.PORTRAIT, true, searchFragment);
					recyclerView2.setAdapter(adapter2);
					searchFragment.adapter = adapter2;
					// Results gathered before the adapter existed are applied now.
					searchFragment.applyResults();
				}
