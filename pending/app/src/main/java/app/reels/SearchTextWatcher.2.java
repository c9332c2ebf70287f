// Pieces cut out of app/reels/SearchTextWatcher.java:
// - the constructor and the default branch of onTextChanged are library code (androidx.leanback SearchBar, merged by R8),
//   supplied by the real library;
    public SearchTextWatcher(SearchBar searchBar, androidx.leanback.widget.E_2 searchAction) {
        // Kind 2 sends onTextChanged to the default branch. That branch requires host to be a
        // SearchBar and target the search action.
        this.kind = 2;
        this.host = searchBar;
        this.target = searchAction;
    }

            default:
                SearchBar searchBar = (SearchBar) this.host;
                // While the flag is set, text changes do not post the action.
                if (searchBar.C) {
                    break;
                }
                // Removed before posting so several quick changes queue only one run.
                searchBar.o.removeCallbacks((androidx.leanback.widget.E_2) this.target);
                /**
                 * Posting runs the action later on the handler's thread, after the current text
                 * change has returned.
                 */
                searchBar.o.post((androidx.leanback.widget.E_2) this.target);
                break;
