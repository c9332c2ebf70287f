// Pieces cut out of app/reels/SearchTextWatcher.java:
// (with its import: import search.SearchFragment;)
// - the constructor and the default branch of onTextChanged are library code (androidx.leanback SearchBar, merged by R8),
//   supplied by the real library;
// - kind 1 (search.SearchFragment) waits here until SearchFragment compiles.
    public SearchTextWatcher(SearchBar searchBar, androidx.leanback.widget.E_2 searchAction) {
        this.kind = 2;
        this.host = searchBar;
        this.target = searchAction;
    }

            case 1:
                GridBinding gridBinding = (GridBinding) this.target;
                ImageView imageView = (ImageView) gridBinding.secondaryView;
                if (imageView != null) {
                    imageView.setVisibility((editable == null || editable.length() == 0) ? 8 : 0);
                }
                SearchFragment searchFragment = (SearchFragment) this.host;
                View view3 = gridBinding.rootLayout;
                view3.removeCallbacks(searchFragment.clearRunnable);
                String raw;
                String obj = (editable == null || (raw = editable.toString()) == null) ? null : StringsHelper.trim(raw).toString();
                if (obj == null) {
                    obj = "";
                }
                // Queries shorter than 2 characters after trimming count as no query (null).
                if (obj.length() >= 2) {
                    str = obj;
                }
                searchFragment.query = str;
                // A delayed run is scheduled only when the query differs from the last one
                // applied.
                if (!Intrinsics.a(str, searchFragment.lastQuery)) {
                    view3.postDelayed(searchFragment.clearRunnable, 350L);
                    break;
                }
                break;

            default:
                SearchBar searchBar = (SearchBar) this.host;
                // While the flag is set, text changes do not post the action.
                if (searchBar.C) {
                    break;
                }
                // Removed before posting so several quick changes queue only one run.
                searchBar.o.removeCallbacks((androidx.leanback.widget.E_2) this.target);
                searchBar.o.post((androidx.leanback.widget.E_2) this.target);
                break;
