/*
 * Row holder that keeps a three-text binding and gives its rootLayout to RecyclerView as the item
 * view.
 */
package app.title;

import app.browse.views.ThreeTextBinding;

import androidx.recyclerview.widget.RecyclerView;

public final class EpisodeViewHolder extends RecyclerView.ViewHolder {
    public final ThreeTextBinding binding;

    public EpisodeViewHolder(ThreeTextBinding binding) {
        super(binding.rootLayout);
        this.binding = binding;
    }
}
