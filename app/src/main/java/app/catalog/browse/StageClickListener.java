package app.catalog.browse;

import android.view.View;

import app.catalog.CatalogItem;

/**
 * One listener class serves all three row views; action 0 and 1 open the bound item, any other
 * value routes it to the player callbacks.
 */
public final class RowClickListener implements View.OnClickListener {
    public final int action;
    public final StageViewHolder holder;
    public final StageAdapter adapter;

    public RowClickListener(StageViewHolder holder, StageAdapter adapter, int action) {
        this.action = action;
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        // A holder not yet bound has a null item, and every branch then does nothing.
        switch (this.action) {
            case 0: {
                CatalogItem catalogItem = this.holder.boundStage;
                if (catalogItem != null) {
                    this.adapter.presenter.open(catalogItem);
                }
                break;
            } case 1: {
                CatalogItem catalogItem = this.holder.boundStage;
                if (catalogItem != null) {
                    this.adapter.presenter.open(catalogItem);
                }
                break;
            } default: {
                CatalogItem catalogItem = this.holder.boundStage;
                if (catalogItem != null) {
                    this.adapter.callbacks.invoke(catalogItem);
                }
                break;
            }
        }
    }
}
