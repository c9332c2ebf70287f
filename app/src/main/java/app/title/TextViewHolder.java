package app.title;

import android.widget.TextView;

import common.PlayerPool;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The binding's root must be a TextView, or the cast throws.
 */
public final class TextViewHolder extends RecyclerView.ViewHolder {
    public final PlayerPool binding;

    public TextViewHolder(PlayerPool binding) {
        super((TextView) binding.root);
        this.binding = binding;
    }
}
