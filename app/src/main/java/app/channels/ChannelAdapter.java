package app.channels;

import app.catalog.GuideUtils;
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
import kotlin.text.Regex;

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

    public final int itemHeight;
    public final PlayerRouter onClick;

    public final int itemWidth;

    public ChannelAdapter(int itemWidth, PlayerRouter onClick) {
        super(ProgramDiffCallback.INSTANCE);
        this.itemWidth = itemWidth;
        this.onClick = onClick;
        // Thumbnail height is 62% of the width, for example 200 px wide gives 124 px.
        this.itemHeight = MathKt.roundToInt(itemWidth * 0.62f);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ChannelViewHolder holder2 = (ChannelViewHolder) holder;
        Object item = getItem(position);
        Intrinsics.checkNotNullExpressionValue(item, "getItem(...)");
        LiveChannel channel = (LiveChannel) item;
        holder2.item = channel;
        FiveViewBinding htmlAttrs = holder2.binding;
        ((TextView) htmlAttrs.fifth).setText(String.valueOf(channel.number));

        Regex timeRegex = GuideUtils.timePattern;
        String channelName = channel.name;
        String cleanedName = GuideUtils.collapseSpaces(channelName);
        ((TextView) htmlAttrs.fourth).setText(cleanedName);
        String str = channel.callSign;
        String callSign;
        if (str == null) {
            // With no call sign, the first three characters of the raw name, upper-cased in the
            // root locale, stand in; shorter names give fewer letters.
            String collapsed = StringsKt.take(channelName, 3);
            Locale locale = Locale.ROOT;
            callSign = collapsed.toUpperCase(locale);
            Intrinsics.checkNotNullExpressionValue(callSign, "toUpperCase(...)");
        } else {
            callSign = str;
        }
        TextView textView = (TextView) htmlAttrs.first;
        textView.setText(callSign);
        String str2 = channel.logo;
        // Logo and call-sign text are mutually exclusive; both visibilities are set on every bind
        // because holders are reused.
        if (str2 == null) {
            ((ImageView) htmlAttrs.third).setVisibility(8);
            ((TextView) htmlAttrs.first).setVisibility(0);
        } else {
            textView.setVisibility(8);
            ImageView imageView = (ImageView) htmlAttrs.third;
            imageView.setVisibility(0);
            TaggedListener listener = new TaggedListener(holder2, 18);
            ImageLoader imageLoader = Coil.imageLoader(imageView.getContext());
            ImageRequest.Builder request = new ImageRequest.Builder(imageView.getContext());
            request.data(str2);
            request.target(imageView);
            request.transitionFactory(Transition.Factory.NONE);
            request.listener(listener);
            // Loads asynchronously; a recycled holder may request another logo before this one
            // finishes.
            imageLoader.enqueue(request.build());
        }
        // Restores the focus look without animation, because the reused view may still carry the
        // previous item's state.
        holder2.applyFocus(((LinearLayout) htmlAttrs.root).isFocused(), false);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View inflate = LayoutInflater.from(parent.getContext()).inflate(2131624008, parent, false);
        // Tracks the view ID last looked up, so the error below names the first missing view.
        int i16 = 2131427651;
        TextView textView = (TextView) JsonViewHelpers.findChildViewById(inflate, 2131427651);
        if (textView != null) {
            i16 = 2131427673;
            FrameLayout frameLayout = (FrameLayout) JsonViewHelpers.findChildViewById(inflate, 2131427673);
            if (frameLayout != null) {
                i16 = 2131427800;
                ImageView imageView = (ImageView) JsonViewHelpers.findChildViewById(inflate, 2131427800);
                if (imageView != null) {
                    i16 = 2131427881;
                    TextView textView2 = (TextView) JsonViewHelpers.findChildViewById(inflate, 2131427881);
                    if (textView2 != null) {
                        i16 = 2131427898;
                        TextView textView3 = (TextView) JsonViewHelpers.findChildViewById(inflate, 2131427898);
                        if (textView3 != null) {
                            LinearLayout itemRoot = (LinearLayout) inflate;
                            FiveViewBinding channelBinding = new FiveViewBinding(itemRoot, textView, frameLayout, imageView, textView2, textView3, 2);
                            // Fixes the item width and thumbnail height up front so every cell has
                            // the same size.
                            itemRoot.getLayoutParams().width = this.itemWidth;
                            frameLayout.getLayoutParams().height = this.itemHeight;
                            return new ChannelViewHolder(channelBinding, this.onClick);
                        }
                    }
                }
            }
        }
        // Reached only if the layout lacks one of the five required views.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i16)));
    }
}
