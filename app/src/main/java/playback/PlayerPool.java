package playback;

import android.content.Context;

import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.ExoPlayer;

import java.util.ArrayList;
import java.util.List;

import app.player.PlayerSource;
import app.reels.PooledPlayer;
import kotlin.jvm.functions.Function1;

/**
 * The reel feed's players: one for the page on screen and one for each neighbour. A page keeps
 * the player it holds; otherwise it takes a free one or the one farthest from the current page,
 * whose old page is handed to the listener.
 */
public final class PlayerPool {
    public final List<PooledPlayer> entries = new ArrayList<>();
    /** Called with a page whose player was taken for another page. */
    public Function1 listener;

    public PlayerPool(Context context) {
        // A fixed pool of three players; obtain never creates more.
        for (int i = 0; i < 3; i++) {
            entries.add(new PooledPlayer(new ExoPlayer.Builder(context).build()));
        }
    }

    public ExoPlayer playerAt(int page) {
        for (PooledPlayer entry : entries) {
            if (entry.lastIndex == page) return entry.player;
        }
        return null;
    }

    /** The player for page, prepared with source when it held another one. */
    public ExoPlayer obtain(int page, int currentPage, PlayerSource source) {
        PooledPlayer chosen = null;
        for (PooledPlayer entry : entries) {
            // A page that already holds a player keeps it, so returning to it needs no new
            // prepare.
            if (entry.lastIndex == page) chosen = entry;
        }
        for (PooledPlayer entry : entries) {
            if (chosen != null) break;
            // Integer.MIN_VALUE marks a free player, as set by releaseAt.
            if (entry.lastIndex == Integer.MIN_VALUE) chosen = entry;
        }
        if (chosen == null) {
            for (PooledPlayer entry : entries) {
                // Evicts the player farthest from currentPage, never the current one; long
                // arithmetic keeps the distance from overflowing, and ties keep the earlier entry.
                if (entry.lastIndex != currentPage && (chosen == null
                        || Math.abs((long) entry.lastIndex - currentPage) > Math.abs((long) chosen.lastIndex - currentPage))) {
                    chosen = entry;
                }
            }
            if (listener != null) listener.invoke(chosen.lastIndex);
        }
        chosen.lastIndex = page;
        // Only a changed URI resets the media item, so reusing a player for the same URI keeps its
        // prepared state.
        if (!source.uri.equals(chosen.url)) {
            chosen.url = source.uri;
            chosen.player.setMediaItem(new MediaItem.Builder().setUri(source.uri).setMimeType(source.mimeType).build());
            chosen.player.prepare();
        }
        return chosen.player;
    }

    /** Empties the player of page, so the next obtain prepares it again. */
    public void releaseAt(int page) {
        for (PooledPlayer entry : entries) {
            if (entry.lastIndex == page) {
                entry.player.stop();
                entry.player.clearMediaItems();
                entry.url = null;
                entry.lastIndex = Integer.MIN_VALUE;
            }
        }
    }
}
