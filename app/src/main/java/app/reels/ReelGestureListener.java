package app.reels;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.norromex.reels.ReelFeedActivity;

/** Gesture handling for a reel page: consumes downs and double taps, and passes a
 *  confirmed single tap to the host's play/pause toggle. */
public final class ReelGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final ReelFeedActivity activity;

    public ReelGestureListener(ReelFeedActivity activity) { this.activity = activity; }

    /**
     * Returning true from onDown is required, or the detector never reports the later taps.
     */
    @Override
    public boolean onDown(MotionEvent e) { return true; }

    /**
     * Waits out the double-tap timeout, so a double tap never toggles playback.
     */
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) { activity.togglePlayPause(); return true; }

    @Override
    public boolean onDoubleTap(MotionEvent e) { return true; } // consumed, no action
}
