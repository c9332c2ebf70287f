package app.title;

import app.browse.views.ThreeTextBinding;

import list.ItemHolder;

/**
 * Holds the three-text row binding; its root layout is the item view.
 */
public final class SeasonViewHolder extends ItemHolder {
    public final ThreeTextBinding binding;

    public SeasonViewHolder(ThreeTextBinding binding) {
        super(binding.rootLayout);
        this.binding = binding;
    }
}
