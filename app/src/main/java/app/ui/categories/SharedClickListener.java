package app.ui.categories;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.catalog.TitleDetail;
import app.title.SeasonAdapter;
import com.norromex.player.PlayerActivity;

import app.browse.views.ReelBrowseBinding;
import app.launch.Destination;
import app.reels.ReelBrowseFragment;
import app.rows.ActionViewHolder;
import app.rows.TileGridCallbacks;

import com.norromex.shell.TvRailView;

/** One click listener for several views; kind picks the action and the types target and payload are cast to. */
public final class SharedClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;
    public final Object payload;

    public SharedClickListener(Object target, int kind, Object payload) {
        this.target = target;
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public void onClick(View view) {
        // Each kind expects its own target and payload types; a mismatch throws
        // ClassCastException.
        switch (kind) {
            case 6: {
                // A recent search: it is searched again.
                String query = ((search.SearchViewHolder) target).query;
                // A holder without a query ignores the tap.
                if (query != null) ((search.RecentSearchClickAction) payload).invoke(query);
                return;
            }
            case 7: {
                // The delete icon of a recent search.
                String query = ((search.SearchViewHolder) target).query;
                // A holder without a query ignores the delete tap.
                if (query != null) ((app.tasks.SharedCallback) payload).run(query);
                return;
            }
            case 8: {
                // The clear button: the field is emptied and takes focus.
                ((com.norromex.search.SearchField) target).setText("");
                ((search.SearchFragment) payload).focusSearch();
                return;
            }
            case 4: {
                // A source chip: the reels are searched again in that source, which is remembered.
                ReelBrowseFragment fragment = (ReelBrowseFragment) target;
                String id = (String) payload;
                // Tapping the chip already selected does nothing, so the search is not reset.
                if (!id.equals(fragment.getSelectedSource())) {
                    fragment.setSelectedSource(id);
                    // The choice is stored before the chips update and the search resets.
                    fragment.getPrefsLazy().getValue().prefs.edit().putString("reel_source", id).apply();
                    fragment.updateChipSelection();
                    fragment.resetSearch();
                }
                return;
            }
            case 5: {
                // The clear button empties the reel search at once and gives the field the focus.
                ReelBrowseBinding binding = (ReelBrowseBinding) target;
                ReelBrowseFragment fragment = (ReelBrowseFragment) payload;
                binding.search.setText("");
                // The pending refresh is removed so the cleared query is synced at once and not by
                // a later task.
                binding.root.removeCallbacks(fragment.refreshTask);
                fragment.syncQuery();
                fragment.requestSearchFocus();
                return;
            }
            // The dialog is dismissed first, then the callback runs.
            case 9: {
                ((android.app.Dialog) target).dismiss();
                ((kotlin.jvm.functions.Function0) payload).invoke();
                return;
            }
            case 10: {
                TvRailView rail = (TvRailView) target;
                // A rail without an onSelect ignores the tap.
                if (rail.onSelect != null) {
                    rail.onSelect.invoke((Destination) payload);
                }
                return;
            }
            case 13: {
                ActionViewHolder holder = (ActionViewHolder) target;
                // A holder with no bound action ignores the click.
                if (holder.boundAction != null) {
                    ((TileGridCallbacks) payload).onActionSelected(holder.boundAction);
                }
                return;
            }
            case 11: {
                // The title page's Play on a movie: the player gets the title itself.
                TitleDetail detail = (TitleDetail) payload;
                Context context = (Context) target;
                context.startActivity(new Intent(context, PlayerActivity.class)
                        .putExtra("contentId", detail.contentId).putExtra("seriesId", (String) null).putExtra("title", detail.name));
                return;
            }
            case 12:
                // A season label of the title page: a click loads that season and focuses its episodes.
                ((SeasonAdapter) target).onSeasonClick.invoke(payload);
                return;
            // Unknown kinds do nothing.
            default:
        }
    }
}
