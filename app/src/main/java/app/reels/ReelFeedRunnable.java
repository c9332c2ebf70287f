/*
 * One Runnable type whose mode picks the action it runs on the activity. Mode 0 fades the play
 * icon out over 180 ms. Mode 1 cancels the loading timeout and hides the loading state. Mode 2
 * preloads the chapters next to the current page. Any other mode handles a failed decode:
 * ReelFormatListener posts mode 3 to uiHandler. The first such run moves every chapter down one
 * rendition and settles the page again; a later run shows the error, or gives up when no lower
 * rendition exists. stepDownEnded keeps any further runs from doing anything.
 */
package app.reels;

import android.util.Log;
import android.view.View;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

import com.norromex.reels.R;
import com.norromex.reels.ReelFeedActivity;

import java.util.List;

import app.sort.ItemComparator;
import kotlin.collections.CollectionsKt;

public final class ReelFeedRunnable implements Runnable {
    public final int mode;
    public final ReelFeedActivity activity;

    public ReelFeedRunnable(ReelFeedActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                activity.binding.playIcon.animate().alpha(0.0F).setDuration(180L).start();
                return;
            }
            case 1: {
                activity.uiHandler.removeCallbacks(activity.loadingTimeout);
                activity.setLoading(false);
                return;
            }
            case 2: {
                // preload the neighbouring chapters paused and bind them to their views if attached
                int page = activity.currentPage;
                ReelFeedAdapter adapter = activity.chapterAdapter;
                if (adapter != null) {
                    int size = ((List) adapter.items).size();
                    int prev = page - 1;
                    // An out-of-range neighbour becomes null and is dropped below; on page 0 of 5
                    // only index 1 is preloaded, and on page 4 only index 3.
                    Integer prevIndex = prev < 0 || prev >= size ? null : Integer.valueOf(prev);
                    int nextSize = ((List) adapter.items).size();
                    int next = page + 1;
                    Integer nextIndex = next < 0 || next >= nextSize ? null : Integer.valueOf(next);
                    for (Integer neighbour : CollectionsKt.listOfNotNull(new Integer[]{prevIndex, nextIndex})) {
                        int index = neighbour.intValue();
                        ReelChapter chapter = (ReelChapter) CollectionsKt.getOrNull((List) adapter.items, index);
                        if (chapter == null) {
                            continue;
                        }
                        ExoPlayer player = activity.pool.obtain(index, page, activity.buildMediaItem(chapter));
                        // Neighbours are prepared paused, so only the current page plays.
                        player.setPlayWhenReady(false);
                        PlayerView playerView = activity.playerViews.get(Integer.valueOf(index));
                        // A neighbour whose view is not attached keeps its pooled player but is
                        // not bound to a view.
                        if (playerView == null) {
                            continue;
                        }
                        activity.bindPlayer(playerView, player);
                    }
                }
                return;
            }
            default: {
                ReelFeedAdapter adapter = activity.chapterAdapter;
                // stepDownEnded is set once the step-down has given up or shown the error, so
                // later posts do nothing.
                if (adapter == null || activity.stepDownEnded) return;

                ReelChapter chapter = (ReelChapter) CollectionsKt.getOrNull((List) adapter.items, activity.currentPage);
                if (chapter == null) return;

                // renditionStep is the rendition step within the variants as sorted below;
                // nextStep is the step after it.
                int nextStep = activity.renditionStep + 1;

                boolean exhausted;
                if (nextStep < 0) {
                    exhausted = true;
                } else {
                    List sorted = CollectionsKt.sortedWith(chapter.variants, new ItemComparator(6));
                    // Past the end, getOrNull returns null. For example, with 3 variants and
                    // renditionStep 2, nextStep 3 finds nothing, so the chapter counts as
                    // exhausted.
                    exhausted = CollectionsKt.getOrNull(sorted, nextStep) == null;
                }

                if (exhausted) {
                    activity.stepDownEnded = true;
                    Log.w("ReelFeedActivity",
                            "no lower rendition than step " + activity.renditionStep + "; giving up");
                } else {
                    int step = activity.renditionStep;
                    // renditionStep rises from 0 to 1 at most once here, so a second failure after
                    // the step-down shows the error instead.
                    if (step > 0) {
                        // already stepped down once: show the error instead
                        activity.stepDownEnded = true;
                        activity.binding.overlayContainer.setVisibility(View.VISIBLE);

                        String title = activity.getString(R.string.feed_error_title);
                        String body = activity.getString(R.string.feed_error_body);
                        activity.binding.stateView.show(title, body, null, null);
                    } else {
                        // step every chapter down one rendition and settle the current page again
                        activity.renditionStep = step + 1;
                        Log.w("ReelFeedActivity", "stepping every chapter to rendition " + activity.renditionStep);

                        // Releases the current page's pooled player first, then settles that page
                        // again with renditionStep already raised.
                        activity.pool.releaseAt(activity.currentPage);

                        activity.settlePage(activity.currentPage);
                    }
                }
                return;
            }
        }
    }
}
