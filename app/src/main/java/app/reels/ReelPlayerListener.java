package app.reels;

import app.util.AppHelpers;
import android.util.Log;
import android.view.View;

import androidx.media3.common.C;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

import app.catalog.PosterUtils;
import app.player.TrackLoadException;
import app.rows.ErrorCopy;

import com.norromex.reels.R;
import com.norromex.reels.ReelFeedActivity;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;
import app.helpers.StreamUrls;

/** Player listener for the reel feed. On TV a play-state change reschedules hiding the
 *  controls; failures show the error view; once ready a pending resume position is
 *  applied, and at the end of a chapter the pager moves to the next one. */
public final class ReelPlayerListener implements Player.Listener {
    public final ReelFeedActivity activity;

    public ReelPlayerListener(ReelFeedActivity activity) { this.activity = activity; }

    @Override
    public void onPlaybackStateChanged(int state) {
        ReelFeedActivity feed = activity;
        // The resume position is consumed only on the first ready after it was set.
        if (state == Player.STATE_READY && feed.startPositionMs > 0) {
            // Apply the pending resume position once; skip it when it is very early or
            // within the last five seconds of a known duration.
            ExoPlayer player = feed.player;
            if (player == null) return;
            Long duration = player.getDuration();
            // ExoPlayer reports an unknown duration as C.TIME_UNSET (Long.MIN_VALUE + 1); it is
            // treated as no duration so the end-window check is skipped.
            if (duration == C.TIME_UNSET) duration = null;
            long dur = duration != null ? duration : 0L;
            long seek = feed.startPositionMs;
            // Example: with a 60000 ms duration, a resume point of 56000 ms lies past 55000 and
            // restarts at 0; so does 2500 ms, being under 3000.
            if (seek < 3000L || (dur > 0 && seek > dur - 5000L)) seek = 0;
            // Cleared before seeking so the next STATE_READY, which the seek itself triggers, does
            // not apply the position again.
            feed.startPositionMs = 0;
            if (seek > 0) player.seekTo(seek);
        }
        if (state == Player.STATE_ENDED) {
            ReelFeedAdapter adapter = feed.chapterAdapter;
            if (adapter != null) {
                int next = feed.currentPage + 1;
                // The last chapter has no successor; the end page is never entered automatically.
                if (next >= adapter.getItemCount()) return;
                // Advance to the next chapter when this one ends.
                feed.binding.pager.setCurrentItem(next, true);
            }
        }
    }

    @Override
    public void onIsPlayingChanged(boolean playing) {
        ReelFeedActivity feed = activity;
        // Only TV hides controls on a timer, so phones are left alone.
        if (feed.isTelevision()) feed.scheduleHideControls();
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        ReelFeedActivity feed = activity;
        int idx = feed.currentPage;
        Log.w("ReelFeedActivity", "chapter " + (idx + 1) + " failed", error);
        ErrorCopy failure;
        // Look for a track load failure anywhere in the cause chain.
        Throwable cause = error;
        TrackLoadException trackError;
        while (true) {
            // Reaching the top of the chain without a match means a generic playback error.
            if (cause == null) { trackError = null; break; }
            if (cause instanceof TrackLoadException) { trackError = (TrackLoadException) cause; break; }
            Throwable next = cause.getCause();
            // A throwable whose cause is itself would loop forever, so a self-reference ends the
            // walk.
            cause = next != cause ? next : null;
        }
        if (trackError != null) {
            feed.binding.overlayContainer.setVisibility(View.VISIBLE);
            String cap = feed.getString(R.string.reel_stream_error_caption_track_load);
            String body = feed.getString(R.string.reel_stream_error_title_track_load);
            feed.binding.stateView.show(cap, body, null, null);
            String poster = feed.reelInfo.cover;
            if (poster != null && poster.length() != 0) {
                // Screen width in dp, e.g. 1080 px at density 2.75 gives 392 dp.
                int widthDp = (int) ((float) feed.getResources().getDisplayMetrics().widthPixels / feed.getResources().getDisplayMetrics().density);
                // The sized poster URL is tried first, with the bare alias as a fallback.
                ArrayList posterUrls = CollectionsKt.arrayListOf(
                    PosterUtils.buildPosterUrl(poster, widthDp, feed.getResources().getDisplayMetrics().density),
                    poster);
                StreamUrls.loadImages(feed.binding.coverImage, posterUrls, feed.reelInfo.id, () -> { });
            } else feed.binding.coverImage.setImageDrawable(null);
        } else {
            feed.binding.coverImage.setImageDrawable(null);
            feed.binding.overlayContainer.setVisibility(View.VISIBLE);
            String title = feed.getString(R.string.reel_stream_error_title);
            failure = AppHelpers.errorCopy(feed, error, title);
            feed.binding.stateView.show(failure.title, failure.detail, failure.technical, null);
        }
    }
}
