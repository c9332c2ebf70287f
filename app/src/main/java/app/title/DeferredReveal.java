package app.title;

import app.catalog.TitleDetail;

import androidx.recyclerview.widget.RecyclerView;

import com.norromex.title.TitleActivity;

/**
 * Binds episodes, then fades the list in when it is visible and focuses it only when asked.
 */
public final class DeferredReveal implements Runnable {
    public final boolean animate;
    public final TitleActivity activity;
    public final TitleDetail season;
    public final RecyclerView view;

    public DeferredReveal(TitleActivity activity, TitleDetail season, RecyclerView view, boolean animate) {
        this.activity = activity;
        this.season = season;
        this.view = view;
        this.animate = animate;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int flag = TitleActivity.DEFAULT_FLAG;
        TitleDetail titleDetail = this.season;
        TitleActivity titleActivity = this.activity;
        titleActivity.bindEpisodes(titleDetail);
        RecyclerView recyclerView = this.view;
        // Visibility 0 is VISIBLE; the list starts transparent and fades to opaque over 90 ms.
        if (recyclerView.getVisibility() == 0) {
            recyclerView.setAlpha(0.0f);
            recyclerView.animate().alpha(1.0f).setDuration(90L).start();
        } else {
            // A hidden list is reset to full opacity so it is not left transparent when later
            // shown.
            recyclerView.setAlpha(1.0f);
        }
        if (this.animate) {
            titleActivity.focusEpisodes();
        }
    }
}
