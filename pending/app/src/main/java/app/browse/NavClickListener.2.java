// Kinds 2 (settings) and 3 (search, back to explore) of NavClickListener: they call MainActivity.navigateTo
// and come back into NavClickListener with MainActivity (issue 13): h.i/t() = getActivity(), NavTab = Destination,
// EXPLORE = HOME (explore is MainActivity's HOME), the DEFAULT_INDEX read dropped. Kept here, not compiled.
			case 2:
				h.i host = homeFragment.t();
				MainActivity activity = host instanceof MainActivity ? 
						(MainActivity) host : null;
				// Navigation needs a MainActivity host; any other host ignores the click.
				if(activity != null) {
					NavTab navTab = NavTab.SETTINGS;
					int i3 = MainActivity.DEFAULT_INDEX;
					activity.navigateTo(navTab, null);
					return;
				}
				return;
			default:
				h.i host2 = homeFragment.t();
				MainActivity activity2 = host2 instanceof MainActivity ? 
						(MainActivity) host2 : null;
				if(activity2 != null) {
					NavTab navTab2 = NavTab.SEARCH;
					NavTab navTab3 = NavTab.EXPLORE;
					// Opens search with explore passed as the second tab.
					activity2.navigateTo(navTab2, navTab3);
					return;
				}
