/*
 * Shows live channels as fixed-size tiles in a RecyclerView list. onCreateViewHolder inflates
 * item_channel, checks that all five child views exist, sizes the tile and wraps it in a
 * ChannelViewHolder. onBindViewHolder then fills in the number, the cleaned name, and either a
 * logo loaded with Coil or a call-sign text fallback. Clicks reach the given PlayerRouter through
 * the holder, and ListAdapter uses ChannelDiffCallback to decide which rows change when a new list
 * is submitted.
 */
package app.channels;

import app.catalog.CatalogText;
import app.catalog.browse.PlayerRouter;
import coil.transition.Transition;
import coil.ImageLoader;
import coil.Coil;
import coil.request.ImageRequest;

import app.rows.TaggedListener;

import app.bindings.FiveViewBinding;

import app.util.JsonViewHelpers;

import kotlin.math.MathKt;

import kotlin.text.StringsKt;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public final class ChannelAdapter extends ListAdapter<LiveChannel, ViewHolder> {

    /**
     * Card height is 0.62 of itemWidth, rounded to the nearest int; for example, an itemWidth of
     * 300 gives 186.
     */
    public final int itemHeight;
    public final PlayerRouter onClick;

    public final int itemWidth;

    public ChannelAdapter(int itemWidth, PlayerRouter onClick) {
        super(ChannelDiffCallback.INSTANCE);
        this.itemWidth = itemWidth;
        this.onClick = onClick;
        this.itemHeight = MathKt.roundToInt(itemWidth * 0.62f);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ChannelViewHolder channelHolder = (ChannelViewHolder) holder;
        Object item = getItem(position);
        Intrinsics.checkNotNullExpressionValue(item, "getItem(...)");
        LiveChannel channel = (LiveChannel) item;
        // Stored on the holder so its click and focus listeners know which channel the row
        // currently shows.
        channelHolder.item = channel;
        FiveViewBinding binding = channelHolder.binding;
        ((TextView) binding.fifth).setText(String.valueOf(channel.number));

        String channelName = channel.name;
        String cleanedName = CatalogText.formatChannelName(channelName);
        ((TextView) binding.fourth).setText(cleanedName);
        String ownCallSign = channel.callSign;
        String callSign;
        // A channel with no call sign uses the first three characters of its name, upper-cased
        // with Locale.ROOT so the result does not depend on the device language; "news 24" gives
        // "NEW", and a two-letter name gives just those two letters because take stops at the end
        // of the string.
        if (ownCallSign == null) {
            String prefix = StringsKt.take(channelName, 3);
            Locale locale = Locale.ROOT;
            callSign = prefix.toUpperCase(locale);
            Intrinsics.checkNotNullExpressionValue(callSign, "toUpperCase(...)");
        } else {
            callSign = ownCallSign;
        }
        TextView callSignText = (TextView) binding.first;
        callSignText.setText(callSign);
        String logo = channel.logo;
        // Exactly one of the logo and the call-sign text is visible. Both branches set both
        // visibilities because recycled views may still carry the state of the previous channel.
        if (logo == null) {
            ((ImageView) binding.third).setVisibility(View.GONE);
            ((TextView) binding.first).setVisibility(View.VISIBLE);
        } else {
            callSignText.setVisibility(View.GONE);
            ImageView logoView = (ImageView) binding.third;
            logoView.setVisibility(View.VISIBLE);
            TaggedListener listener = new TaggedListener(channelHolder, 18);
            ImageLoader imageLoader = Coil.imageLoader(logoView.getContext());
            ImageRequest.Builder request = new ImageRequest.Builder(logoView.getContext());
            request.data(logo);
            request.target(logoView);
            // With no transition the logo appears at once instead of fading in.
            request.transitionFactory(Transition.Factory.NONE);
            request.listener(listener);
            // The request is queued and completes later, drawing straight into the ImageView it
            // targets.
            imageLoader.enqueue(request.build());
        }
        // Reapplies the focus look without animation, since a rebound view may already hold focus
        // or still be zoomed from the item it showed before.
        channelHolder.applyFocus(binding.root.isFocused(), false);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_channel, parent, false);
        // missingId always holds the id of the view being looked up, so the exception at the end
        // names the first view that is absent.
        int missingId = R.id.tile_placeholder;
        TextView callSignText = (TextView) JsonViewHelpers.findChildViewById(itemView, R.id.tile_placeholder);
        if (callSignText != null) {
            missingId = R.id.tile_card;
            FrameLayout tileCard = (FrameLayout) JsonViewHelpers.findChildViewById(itemView, R.id.tile_card);
            if (tileCard != null) {
                missingId = R.id.row_logo;
                ImageView logoView = (ImageView) JsonViewHelpers.findChildViewById(itemView, R.id.row_logo);
                if (logoView != null) {
                    missingId = R.id.row_name;
                    TextView nameText = (TextView) JsonViewHelpers.findChildViewById(itemView, R.id.row_name);
                    if (nameText != null) {
                        missingId = R.id.row_number;
                        TextView numberText = (TextView) JsonViewHelpers.findChildViewById(itemView, R.id.row_number);
                        if (numberText != null) {
                            LinearLayout itemRoot = (LinearLayout) itemView;
                            // Binding slots in order: root, call-sign text (first), tile card
                            // (second), logo (third), name (fourth), number (fifth).
                            FiveViewBinding binding = new FiveViewBinding(itemRoot, callSignText, tileCard, logoView, nameText, numberText, 2);
                            // Width goes on the root and height on the card before the holder is
                            // returned, so every tile takes the adapter's size whatever the layout
                            // file says.
                            itemRoot.getLayoutParams().width = this.itemWidth;
                            tileCard.getLayoutParams().height = this.itemHeight;
                            return new ChannelViewHolder(binding, this.onClick);
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the id into its full
        // resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(itemView.getResources().getResourceName(missingId)));
    }
}
