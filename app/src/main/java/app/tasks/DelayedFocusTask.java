package app.tasks;

/** Work posted after a focus change or typing has settled; kind picks the screen and what is done. */
public final class DelayedFocusTask implements Runnable {
    public final Object host;
    public final int kind;

    /**
     * Only kinds 2, 7 and 9 act; host must have the type its kind casts to, or run throws.
     */
    public DelayedFocusTask(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 2: {
                // explore: the details of the tile that kept focus
                app.browse.BrowseFragment fragment = (app.browse.BrowseFragment) host;
                // pendingItem is read when the task runs, not when it is posted, so the last tile
                // to keep focus wins.
                fragment.showDetails(fragment.pendingItem);
                return;
            }
            case 7: {
                // all channels: the hero of the tile that kept focus
                app.catalog.browse.BrowseFragment fragment = (app.catalog.browse.BrowseFragment) host;
                fragment.showHero(fragment.pendingHero);
                return;
            }
            case 9:
                // search: the query typed 350 ms ago is searched
                ((search.SearchFragment) host).refreshResults();
                return;
            default:
        }
    }
}
