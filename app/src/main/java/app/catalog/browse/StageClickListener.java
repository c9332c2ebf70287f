package app.catalog.browse;

import android.view.View;

import app.catalog.CatalogItem;

/**
 * One listener class serves the stage row's three views; action 0 and 1 open the bound item, any
 * other value hands it to the adapter's onPlay (the hero's Play).
 */
public final class StageClickListener implements View.OnClickListener {
    /**
     * Which view was clicked: 0 for the backdrop, 1 for the LinearLayout, 2 for the text view, as
     * set in StageViewHolder.
     */
    public final int action;
    public final StageViewHolder holder;
    public final StageAdapter adapter;

    public StageClickListener(StageViewHolder holder, StageAdapter adapter, int action) {
        this.action = action;
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        // A holder not yet bound has a null item, and every branch then does nothing.
        switch (this.action) {
            // Cases 0 and 1 act the same; both open the item through the adapter's opener.
            case 0: {
                CatalogItem catalogItem = this.holder.boundStage;
                if (catalogItem != null) {
                    this.adapter.opener.open(catalogItem);
                }
                break;
            } case 1: {
                CatalogItem catalogItem = this.holder.boundStage;
                if (catalogItem != null) {
                    this.adapter.opener.open(catalogItem);
                }
                break;
            } default: {
                // Every value other than 0 or 1 lands here, not only 2.
                CatalogItem catalogItem = this.holder.boundStage;
                if (catalogItem != null) {
                    this.adapter.onPlay.invoke(catalogItem);
                }
                break;
            }
        }
    }
}
