package app.keys;

import android.view.View;

import app.rows.TileViewHolder;

/** One runnable for several owners; kind picks the action and the type target is cast to. */
public final class KeyRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public KeyRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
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
}
