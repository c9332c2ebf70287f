/*
 * Shows at most one featured catalog item, the stage, as a hero card in a RecyclerView.
 * onCreateViewHolder inflates the card and checks that all five child views exist, and
 * onBindViewHolder fills title, meta line, action label and landscape backdrop from the stage
 * item. Clicks on the holder's views reach back into this adapter, using opener to open the item
 * and onPlay to play it.
 */
package app.catalog.browse;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.tasks.SharedCallback;
import app.bindings.FiveViewBinding;
import app.catalog.CatalogItem;
import app.catalog.CatalogText;
import app.catalog.PosterUtils;
import app.util.JsonViewHelpers;

import com.norromex.ui.StageBackdropView;

import kotlin.jvm.internal.Intrinsics;

import androidx.recyclerview.widget.RecyclerView.Adapter;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;
import com.norromex.R;

public final class StageAdapter extends Adapter {
    /**
     * Called with the bound item when the hero's action view is clicked.
     */
    public final PlayerRouter onPlay;
    /**
     * Assigning this field does not notify the RecyclerView; callers must do that for the change
     * to show.
     */
    public CatalogItem stage;
    /**
     * Opens the bound item when the backdrop or the info block is clicked.
     */
    public final SharedCallback opener;

    public StageAdapter(SharedCallback opener, PlayerRouter onPlay) {
        this.opener = opener;
        this.onPlay = onPlay;
    }

    @Override
    public int getItemCount() {
        // Example: a null stage gives 0 rows, so onBindViewHolder is never asked to bind an empty
        // stage.
        return this.stage == null ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        StageViewHolder stageViewHolder = (StageViewHolder) holder;
        CatalogItem catalogItem = this.stage;
        // If stage was cleared between count and bind, nothing is written and the holder keeps its
        // previous content.
        if (catalogItem != null) {
            // Click listeners read boundStage, so it must be refreshed on each bind or clicks
            // would act on an older item.
            stageViewHolder.boundStage = catalogItem;
            FiveViewBinding binding = stageViewHolder.binding;
            Context context = binding.root.getContext();
            TextView titleView = (TextView) binding.second;
            String name = catalogItem.name;
            titleView.setText(name);
            String type = catalogItem.kind;
            // Series and other types get different label strings, which CatalogText.buildItemSubtitle
            // builds the meta line from.
            String kindLabel = context.getString(Intrinsics.areEqual(type, "series") ? R.string.kind_series : R.string.kind_movie);
            Intrinsics.checkNotNullExpressionValue(kindLabel, "getString(...)");
            String description = CatalogText.buildItemSubtitle(catalogItem, kindLabel);
            TextView metaView = (TextView) binding.third;
            metaView.setText(description);
            // An empty description collapses the meta line instead of leaving a blank gap.
            metaView.setVisibility(description.length() > 0 ? View.VISIBLE : View.GONE);
            // The same exact "series" test picks the action label; any other kind, including null,
            // gets the title label.
            int actionText = Intrinsics.areEqual(type, "series") ? R.string.play_series : R.string.play_title;
            ((TextView) binding.fifth).setText(actionText);
            StageBackdropView backdrop = (StageBackdropView) binding.first;
            backdrop.setContentDescription(name);
            // The name doubles as the accessibility description of the backdrop, which shows the
            // item's landscape images.
            backdrop.showBackdrop(PosterUtils.getLandscapeSlots(catalogItem));
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false because RecyclerView adds the view to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hero_card, parent, false);
        // missingId always holds the ID about to be looked up, so a null lookup leaves it naming
        // the first missing view. Example: if hero_card_meta is absent, the exception names that
        // ID.
        int missingId = R.id.backdrop;
        StageBackdropView backdrop = (StageBackdropView) JsonViewHelpers.findChildViewById(view, R.id.backdrop);
        if (backdrop != null) {
            missingId = R.id.hero_card_title;
            TextView titleText = (TextView) JsonViewHelpers.findChildViewById(view, R.id.hero_card_title);
            if (titleText != null) {
                missingId = R.id.hero_card_meta;
                TextView metaText = (TextView) JsonViewHelpers.findChildViewById(view, R.id.hero_card_meta);
                if (metaText != null) {
                    missingId = R.id.hero_card_info;
                    LinearLayout infoLayout = (LinearLayout) JsonViewHelpers.findChildViewById(view, R.id.hero_card_info);
                    if (infoLayout != null) {
                        missingId = R.id.hero_card_action;
                        TextView actionText = (TextView) JsonViewHelpers.findChildViewById(view, R.id.hero_card_action);
                        if (actionText != null) {
                            FiveViewBinding binding = new FiveViewBinding((LinearLayout) view, backdrop, titleText, metaText, infoLayout, actionText, 3);
                            // The backdrop is fully covered and has no solid colour set; the two
                            // makeFocusable calls treat the backdrop and the info block
                            // differently.
                            backdrop.setCoverage(1.0F);
                            backdrop.setSolidFromDp(null);
                            app.util.AppHelpers.makeFocusable(backdrop, false);
                            app.util.AppHelpers.makeFocusable(infoLayout, true);
                            return new StageViewHolder(this, binding);
                        }
                    }
                }
            }
        }
        // Reached only when a lookup failed; the message uses the resource name of the last
        // assigned missingId.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
