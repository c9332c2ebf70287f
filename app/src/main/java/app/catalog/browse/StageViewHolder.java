/*
 * Holds one hero card's five-view binding and the item last bound to it. The constructor wires
 * backdrop, info and action clicks to listeners that read boundStage, so clicks before the first
 * bind do nothing.
 */
package app.catalog.browse;

import android.widget.LinearLayout;
import android.widget.TextView;

import app.bindings.FiveViewBinding;
import app.catalog.CatalogItem;

import com.norromex.ui.StageBackdropView;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public final class StageViewHolder extends ViewHolder {
    public final FiveViewBinding binding;
    public CatalogItem boundStage;

    public StageViewHolder(StageAdapter adapter, FiveViewBinding binding) {
        super(binding.root);
        this.binding = binding;
        ((StageBackdropView) binding.first).setOnClickListener(new StageClickListener(this, adapter, 0));
        ((LinearLayout) binding.fourth).setOnClickListener(new StageClickListener(this, adapter, 1));
        ((TextView) binding.fifth).setOnClickListener(new StageClickListener(this, adapter, 2));
    }
}
