package app.reels;

import androidx.media3.exoplayer.ExoPlayer;

/** A pooled reel player with the last URL bound on it and the last chapter index played
 *  on it. The index starts at Integer.MIN_VALUE, meaning nothing has been played yet. */
public final class PooledPlayer {
    /**
     * url stays null until a reel is bound, since the constructor never sets it.
     */
    public String url;
    /**
     * The player is fixed for the pooled entry; only url and lastIndex change.
     */
    public final ExoPlayer player;
    public int lastIndex;

    public PooledPlayer(ExoPlayer player) {
        this.player = player;
        // Integer.MIN_VALUE cannot be a chapter index, so the first comparison always counts as a
        // new chapter.
        this.lastIndex = Integer.MIN_VALUE;
    }
}
