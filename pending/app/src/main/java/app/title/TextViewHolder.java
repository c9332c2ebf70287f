package app.title;

import android.widget.TextView;

import common.PlayerPool;

import list.ItemHolder;

/**
 * The binding's root must be a TextView, or the cast throws.
 */
public final class TextViewHolder extends ItemHolder {
    public final PlayerPool binding;

    public TextViewHolder(PlayerPool binding) {
        super((TextView) binding.root);
        this.binding = binding;
    }
}
