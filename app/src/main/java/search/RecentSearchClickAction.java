/*
 * Puts a clicked recent query into the search field with the cursor at its end, cancels any
 * refresh still posted on the root layout, then stores the query and refreshes results with focus
 * pending.
 */
package search;

import app.browse.views.GridBinding;
import com.norromex.search.SearchField;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Kind 2: a recent search is clicked; it goes into the field and is searched at once. */
public final class RecentSearchClickAction implements Function1<String, Unit> {
    public final GridBinding binding;
    public final int kind;
    public final SearchFragment fragment;

    public RecentSearchClickAction(GridBinding binding, int kind, SearchFragment fragment) {
        this.binding = binding;
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public Unit invoke(String query) {
        SearchField field = (SearchField) binding.hintText;
        field.setText(query);
        field.setSelection(field.length());
        // Removing the queued refreshTask keeps a delayed refresh from running on top of the
        // direct refreshResults call below.
        binding.rootLayout.removeCallbacks(fragment.refreshTask);
        fragment.query = query;
        fragment.focusPending = true;
        fragment.refreshResults();
        return Unit.INSTANCE;
    }
}
