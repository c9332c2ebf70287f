/*
 * Binds a title's episodes into the activity, fades the episode list in when it is visible, and
 * can then move focus to the episodes. The fields are set once at construction and read once in
 * run.
 */
package app.title;

import android.view.View;

import app.catalog.TitleDetail;

import androidx.recyclerview.widget.RecyclerView;

import com.norromex.title.TitleActivity;

public final class DeferredReveal implements Runnable {
    public final boolean focusEpisodes;
    public final TitleActivity activity;
    public final TitleDetail detail;
    public final RecyclerView view;

    public DeferredReveal(TitleActivity activity, TitleDetail detail, RecyclerView view, boolean focusEpisodes) {
        this.activity = activity;
        this.detail = detail;
        this.view = view;
        this.focusEpisodes = focusEpisodes;
    }

    @Override // java.lang.Runnable
    public final void run() {
        TitleDetail titleDetail = this.detail;
        TitleActivity titleActivity = this.activity;
        titleActivity.bindEpisodes(titleDetail);
        RecyclerView recyclerView = this.view;
        // A visible list starts transparent and fades to opaque over 90 ms.
        if (recyclerView.getVisibility() == View.VISIBLE) {
            recyclerView.setAlpha(0.0f);
            recyclerView.animate().alpha(1.0f).setDuration(90L).start();
        } else {
            // A hidden list is set to full opacity, so an earlier fade that set alpha to 0 cannot
            // leave it transparent when it is shown later.
            recyclerView.setAlpha(1.0f);
        }
        // Focus is requested only after the episodes are bound.
        if (this.focusEpisodes) {
            titleActivity.focusEpisodes();
        }
    }
}
