package app.reels;

import android.view.GestureDetector;

import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;

import app.player.ViewTouchListener;

import com.norromex.reels.ReelFeedActivity;

import app.bindings.SingleViewBinding;

/** Player page of the reel feed. Owns the PlayerView and routes touches on the page
 *  through a GestureDetector to the host. */
public final class ReelPlayerHolder extends RecyclerView.ViewHolder {
    public final PlayerView playerView;

    public ReelPlayerHolder(SingleViewBinding binding, final ReelFeedActivity host) {
        super(binding.root);
        this.playerView = (PlayerView) binding.child;

        // Touches on the page feed the gesture detector.
        final GestureDetector detector = new GestureDetector(itemView.getContext(), new ReelGestureListener(host));
        // Mode 1 of ViewTouchListener forwards the page's touches to this detector.
        itemView.setOnTouchListener(new ViewTouchListener(detector, 1));
    }
}
