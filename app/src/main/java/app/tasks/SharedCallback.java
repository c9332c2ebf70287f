package app.tasks;

import android.view.View;

import app.reels.ReelCellHolder;
import app.reels.ReelViewHolder;
import app.rows.TileViewHolder;

/** One runnable for several owners; kind picks the action and the type target is cast to. */
public final class SharedCallback implements Runnable {
    public final Object target;
    public final int kind;

    /**
     * target's type follows kind: a holder for 2, 3 and 6, a Context for 1, a SearchFragment for
     * 4.
     */
    public SharedCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Kinds 1 and 4 are served by open and run(String); any kind other than 2, 3 and 6 does
        // nothing here.
        switch (kind) {
            case 2:
                // No cover of the reel tile could be loaded: the card shows its background.
                ((ReelCellHolder) target).binding.cover.setVisibility(View.GONE);
                return;
            case 3:
                ((ReelViewHolder) target).binding.cover.setVisibility(View.GONE);
                return;
            case 6: {
                // No art could be loaded: the tile shows its name instead.
                TileViewHolder holder = (TileViewHolder) target;
                holder.binding.artImage.setVisibility(View.GONE);
                holder.binding.placeholderText.setVisibility(View.VISIBLE);
                return;
            }
            default:
        }
    }

    /** Kind 1 (the all-channels hero card, target a Context): opens the item's title page as a tile does. */
    public final void open(app.catalog.CatalogItem item) {
        android.content.Context context = (android.content.Context) target;
        // The item is cached and added to recents before the activity is started.
        app.catalog.TitleCache.cache.put(item.contentId, item);
        app.catalog.RecentsStore.instance.addRecent(item);
        context.startActivity(new android.content.Intent(context, com.norromex.title.TitleActivity.class)
                .putExtra("contentId", item.contentId).putExtra("kind", item.kind));
    }

    /** Kind 4: a recent search is removed, and the search screen's row follows. */
    public void run(String query) {
        // The search is removed before the empty state is updated, so the row reflects the
        // shortened history.
        search.SearchHistory.INSTANCE.removeSearch(query);
        ((search.SearchFragment) target).updateEmptyState();
    }
}
