/*
 * Feeds a RecyclerView a list of ResultRow entries, with catalog tiles first and trailing action
 * rows after them, using view type 0 for tiles and 1 for actions. setItems rebuilds the whole list
 * and applies a DiffUtil diff against the previous one. addTiles inserts new tiles between the
 * existing tiles and the actions and reports only that range. Tile height is derived from width
 * and the shape's aspect ratio. The two payload markers let callers refresh only the badge or the
 * size of bound rows instead of rebinding them.
 */
package app.rows;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import app.util.AppHelpers;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.browse.views.IconRowBinding;
import app.catalog.CatalogItem;
import app.catalog.CatalogText;
import app.catalog.PosterShape;
import app.catalog.PosterUtils;
import app.helpers.StreamUrls;
import androidx.viewbinding.ViewBindings;
import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;
import app.tasks.SharedCallback;
import kotlin.text.MatchResult;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;
import app.reels.ItemDiffCallback;
import androidx.recyclerview.widget.AdapterListUpdateCallback;
import kotlin.collections.CollectionsKt;
import kotlin.math.MathKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import com.norromex.R;

public final class ResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
   /**
    * When false, tile titles and captions are hidden at creation, which also keeps the subtitle
    * hidden on bind.
    */
   public final boolean tvMode;
   public final TileGridCallbacks host;
   /**
    * Tile width in pixels; bind divides it by display density to get the dp width used for image
    * URLs.
    */
   public int width;
   public PosterShape shape;
   public boolean badgeShown;
   /**
    * Declared as Object and cast to List at each use; starts as an empty list.
    */
   public Object items;
   /**
    * Payload markers for the partial bind. Plain Objects compare by reference, so only these exact
    * instances match in payloads.contains.
    */
   public static final Object PAYLOAD_BADGE = new Object();
   public static final Object PAYLOAD_SIZE = new Object();

   public ResultAdapter(int width, PosterShape shape, boolean tvMode, TileGridCallbacks host) {
      super();
      Intrinsics.checkNotNullParameter(host, "host");
      this.tvMode = tvMode;
      this.host = host;
      this.width = width;
      this.shape = shape;
      this.items = CollectionsKt.emptyList();
   }

   public final void setItems(List tiles, List trailing) {
      Intrinsics.checkNotNullParameter(tiles, "list");
      Intrinsics.checkNotNullParameter(trailing, "trailing");
      int size = tiles.size();
      int capacity = trailing.size() + size;
      ArrayList rows = new ArrayList<>(capacity);
      for (CatalogItem item : (List<CatalogItem>)tiles) {
         rows.add(new TileItem(item));
      }

      // Trailing actions are only shown after at least one tile.
      if (!tiles.isEmpty()) {
         for (ItemAction action : (List<ItemAction>)trailing) {
            rows.add(new ActionItem(action));
         }
      }

      Object previous = this.items;
      // The diff must read the old list before items is replaced. The updates are dispatched only
      // after the assignment, so the adapter already reports the new count when the RecyclerView
      // reacts. Move detection is off.
      DiffUtil.DiffResult outcome = DiffUtil.calculateDiff(new ItemDiffCallback((List)previous, rows), false);
      this.items = rows;
      outcome.dispatchUpdatesTo(new AdapterListUpdateCallback(this));
   }

   /**
    * Does nothing for an empty list and skips diffing. Example: rows [T1, T2, A1] plus tiles [T3,
    * T4] become [T1, T2, T3, T4, A1], reported as 2 items inserted at position 2; the insert
    * implies the action row's shift.
    */
   public final void addTiles(ArrayList tiles) {
      if (!tiles.isEmpty()) {
         int size = ((List)this.items).size();
         int capacity = tiles.size() + size;
         ArrayList rows = new ArrayList<>(capacity);
         Object current = this.items;
         ArrayList actions = new ArrayList<>();
         // Two passes split the current rows by kind, so tiles stay first and actions last
         // whatever order they had before.
         for (Iterator iterator = ((Iterable)current).iterator(); iterator.hasNext();) {
            Object row = iterator.next();
            if (row instanceof ActionItem) {
               actions.add(row);
            }
         }

         for (Iterator iterator = ((Iterable)this.items).iterator(); iterator.hasNext();) {
            Object row = iterator.next();
            if (row instanceof TileItem) {
               rows.add(row);
            }
         }

         // New tiles go after the existing tiles and before the actions.
         int insertAt = rows.size();
         for (CatalogItem item : (ArrayList<CatalogItem>)tiles) {
            rows.add(new TileItem(item));
         }

         rows.addAll(actions);
         this.items = rows;
         this.notifyItemRangeInserted(insertAt, tiles.size());
      }
   }

   @Override
   public final int getItemCount() {
      return ((List)this.items).size();
   }

   @Override
   public final int getItemViewType(int position) {
      // Anything that is not a TileItem gets type 1. onCreateViewHolder treats 0 as a tile and
      // every other value as an action.
      return !(((List)this.items).get(position) instanceof TileItem) ? 1 : 0;
   }

   /**
    * Full bind. A tile holder gets size, badge, text, focus look and art; an action holder gets
    * size, label, icon and label color.
    */
   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      ResultRow row = (ResultRow)((List)this.items).get(position);
      if (row instanceof TileItem) {
         TileViewHolder tileHolder = (TileViewHolder)holder;
         CatalogItem item = ((TileItem)row).item;
         PosterShape shape = this.shape;
         int width = this.width;
         int height = this.tileHeight();
         boolean badgeShown = this.badgeShown;
         Intrinsics.checkNotNullParameter(item, "item");
         Intrinsics.checkNotNullParameter(shape, "shape");
         // Size and badge are set on every bind because width, shape or badgeShown may have
         // changed since the holder was created or last bound.
         tileHolder.resize(width, height);
         tileHolder.badgeVisible = badgeShown;
         tileHolder.binding.badgeImage.setVisibility(badgeShown ? View.VISIBLE : View.GONE);
         CatalogItem previous = tileHolder.item;
         // Compares the contentId of the previously bound item with the new one, so rebinding the
         // same content can skip reloading its art.
         boolean sameItem = Intrinsics.areEqual(previous != null ? previous.contentId : null, item.contentId);
         tileHolder.item = item;
         tileHolder.binding.titleText.setText(item.name);
         TextView subtitle = tileHolder.binding.subtitleText;
         String releaseTime = item.releaseTime;
         int showSubtitle = 1;
         MatchResult match;
         String subtitleText;
         // The subtitle is the first capture group of yearPattern in releaseTime. A null
         // releaseTime or no match leaves it empty.
         if (releaseTime != null && (match = CatalogText.yearPattern.find(releaseTime, 0)) != null) {
            subtitleText = match.getGroupValues().get(1);
         } else {
            subtitleText = null;
         }

         subtitle.setText(subtitleText == null ? "" : subtitleText);
         TileItemBinding binding = tileHolder.binding;
         View subtitleView = binding.subtitleText;
         // The subtitle shows only when the title is visible, which depends on tvMode, and the
         // extracted text is not empty.
         if (binding.titleText.getVisibility() == View.VISIBLE) {
            CharSequence text = tileHolder.binding.subtitleText.getText();
            Intrinsics.checkNotNullExpressionValue(text, "getText(...)");
            if (text.length() <= 0) {
               showSubtitle = 0;
            }
         } else {
            showSubtitle = 0;
         }

         subtitleView.setVisibility(showSubtitle != 0 ? View.VISIBLE : View.GONE);
         tileHolder.binding.placeholderText.setText(item.name);
         // Reapplies the focus look without animation, since a recycled holder may still carry the
         // previous row's scale and alpha.
         tileHolder.setFocusState(tileHolder.binding.rootLayout.isFocused(), false);
         // Art is reloaded for a different contentId, or whenever the image view has no drawable.
         if (!sameItem || tileHolder.binding.artImage.getDrawable() == null) {
            Context context = tileHolder.binding.rootLayout.getContext();
            Intrinsics.checkNotNull(context);
            // For example, 540px at density 3.0 gives widthDp 180.
            int widthDp = MathKt.roundToInt(width / context.getResources().getDisplayMetrics().density);
            float density = context.getResources().getDisplayMetrics().density;
            // Sources are cached per item, keyed by shape and width in dp.
            long cacheKey = (long)shape.ordinal() << 32 | widthDp;
            List sources;
            // The lookup and insert run under the map's own monitor, so any other code that locks
            // the same map sees a complete entry.
            synchronized (item.attributes) {
               HashMap cache = item.attributes;
               Long key = cacheKey;
               Object cached = cache.get(key);
               if (cached == null) {
                  // Built once per key. An empty result is cached too, so items without posters
                  // are not rebuilt on later binds.
                  cached = PosterUtils.buildImageUrls(item.postersFor(shape), widthDp, density);
                  cache.put(key, cached);
               }

               sources = (List)cached;
            }

            // With no sources, the item name in the placeholder text stands in for the art, and
            // the image view is hidden.
            if (sources.isEmpty()) {
               TileItemBinding emptyBinding = tileHolder.binding;
               emptyBinding.artImage.setVisibility(View.GONE);
               emptyBinding.placeholderText.setVisibility(View.VISIBLE);
            } else {
               tileHolder.binding.placeholderText.setVisibility(View.GONE);
               tileHolder.binding.artImage.setVisibility(View.VISIBLE);
               // Clearing first keeps a recycled view from showing the previous item's art while
               // the new load runs.
               tileHolder.binding.artImage.setImageDrawable(null);
               StreamUrls.loadImages(tileHolder.binding.artImage, sources, item.contentId, new SharedCallback(tileHolder, 6));
            }
         }
      } else {
         // Only the two row kinds are handled; any other ResultRow throws
         // NoWhenBranchMatchedException.
         if (!(row instanceof ActionItem)) {
            throw new NoWhenBranchMatchedException();
         }

         ActionViewHolder actionHolder = (ActionViewHolder)holder;
         ItemAction action = ((ActionItem)row).action;
         int width = this.width;
         int height = this.tileHeight();
         Intrinsics.checkNotNullParameter(action, "action");
         actionHolder.boundAction = action;
         IconRowBinding binding = actionHolder.binding;
         ViewGroup.LayoutParams layoutParams = binding.rowLayout.getLayoutParams();
         // Layout params are reassigned only when the size differs, which avoids a layout request
         // on every bind.
         if (layoutParams.width != width || layoutParams.height != height) {
            layoutParams.width = width;
            layoutParams.height = height;
            binding.rowLayout.setLayoutParams(layoutParams);
         }

         IconRowBinding rowBinding = actionHolder.binding;
         rowBinding.labelText.setText(action.label);
         rowBinding.iconView.setImageResource(action.iconRes);
         Context context = rowBinding.rowLayout.getContext();
         // Destructive actions use their own color state list for the label.
         rowBinding.labelText.setTextColor(!action.destructive ? AppHelpers.colorStateList(context, R.color.action_label) : AppHelpers.colorStateList(context, R.color.action_label_destructive));
      }

   }

   /**
    * Non-empty payloads skip the full bind. Tiles refresh only the badge and/or the size named in
    * the payloads, while action rows get the size update whatever the payloads contain.
    */
   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
      Intrinsics.checkNotNullParameter(payloads, "payloads");
      if (payloads.isEmpty()) {
         this.onBindViewHolder(holder, position);
      } else {
         if (holder instanceof TileViewHolder) {
            if (payloads.contains(PAYLOAD_BADGE)) {
               TileViewHolder tileHolder = (TileViewHolder)holder;
               boolean visible = tileHolder.badgeVisible = this.badgeShown;
               tileHolder.binding.badgeImage.setVisibility(visible ? View.VISIBLE : View.GONE);
            }

            if (payloads.contains(PAYLOAD_SIZE)) {
               ((TileViewHolder)holder).resize(this.width, this.tileHeight());
            }
         } else if (holder instanceof ActionViewHolder) {
            ActionViewHolder actionHolder = (ActionViewHolder)holder;
            int width = this.width;
            int height = this.tileHeight();
            IconRowBinding binding = actionHolder.binding;
            ViewGroup.LayoutParams layoutParams = binding.rowLayout.getLayoutParams();
            if (layoutParams.width != width || layoutParams.height != height) {
               layoutParams.width = width;
               layoutParams.height = height;
               binding.rowLayout.setLayoutParams(layoutParams);
            }
         }

      }
   }

   /**
    * Inflates the layout for the view type and looks up each required child by ID, in order. The
    * first missing one ends creation with a NullPointerException naming that ID's resource name.
    */
   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      Intrinsics.checkNotNullParameter(parent, "parent");
      LayoutInflater inflater = LayoutInflater.from(parent.getContext());
      TileGridCallbacks host = this.host;
      boolean multiLine = false;
      if (viewType == 0) {
         View view = inflater.inflate(R.layout.tile_item, parent, false);
         // missingId is advanced before each lookup so the error names the view that was not
         // found.
         int missingId = R.id.tile_title;
         TextView titleView = (TextView)ViewBindings.findChildViewById(view, R.id.tile_title);
         if (titleView != null) {
            missingId = R.id.tile_placeholder;
            TextView labelView = (TextView)ViewBindings.findChildViewById(view, R.id.tile_placeholder);
            if (labelView != null) {
               missingId = R.id.tile_card;
               FrameLayout cardFrame = (FrameLayout)ViewBindings.findChildViewById(view, R.id.tile_card);
               if (cardFrame != null) {
                  missingId = R.id.tile_art;
                  ImageView artView = (ImageView)ViewBindings.findChildViewById(view, R.id.tile_art);
                  if (artView != null) {
                     missingId = R.id.tile_badge;
                     ImageView badgeView = (ImageView)ViewBindings.findChildViewById(view, R.id.tile_badge);
                     if (badgeView != null) {
                        missingId = R.id.tile_caption;
                        TextView captionView = (TextView)ViewBindings.findChildViewById(view, R.id.tile_caption);
                        if (captionView != null) {
                           LinearLayout root = (LinearLayout)view;
                           TileItemBinding binding = new TileItemBinding(root, titleView, labelView, cardFrame, artView, badgeView, captionView);
                           boolean tvMode = this.tvMode;
                           titleView.setVisibility(tvMode ? View.VISIBLE : View.GONE);
                           captionView.setVisibility(tvMode ? View.VISIBLE : View.GONE);
                           // Clipping the card to its background outline makes the art follow the
                           // background's shape.
                           cardFrame.setOutlineProvider(ViewOutlineProvider.BACKGROUND);
                           cardFrame.setClipToOutline(true);
                           // Titles get two lines only when running on a television.
                           if (tvMode) {
                              Context context = parent.getContext();
                              Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                              Object systemService = context.getSystemService("uimode");
                              UiModeManager manager;
                              if (systemService instanceof UiModeManager) {
                                 manager = (UiModeManager)systemService;
                              } else {
                                 manager = null;
                              }

                              // A missing service leaves single-line titles.
                              if (manager != null && manager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
                                 multiLine = true;
                              }
                           }

                           if (multiLine) {
                              // Reserves two lines. TileViewHolder.setFocusState then switches
                              // maxLines between 1 and 2 as focus changes.
                              titleView.setMinLines(2);
                           }

                           return new TileViewHolder(binding, host, multiLine);
                        }
                     }
                  }
               }
            }
         }

         String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
         throw new NullPointerException(message);
      } else {
         View view = inflater.inflate(R.layout.action_tile, parent, false);
         int missingId = R.id.icon;
         ImageView iconView = (ImageView)ViewBindings.findChildViewById(view, R.id.icon);
         if (iconView != null) {
            missingId = R.id.label;
            TextView labelView = (TextView)ViewBindings.findChildViewById(view, R.id.label);
            if (labelView != null) {
               LinearLayout root = (LinearLayout)view;
               IconRowBinding binding = new IconRowBinding(root, iconView, labelView);
               return new ActionViewHolder(binding, host);
            }
         }

         String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
         throw new NullPointerException(message);
      }
   }

   public final int tileHeight() {
      // Floor of width over aspect ratio: width 300 with ratio 0.6667 gives floor(449.98) = 449.
      return (int) Math.floor(this.width / this.shape.aspectRatio);
   }

   /** The callers' other names: update, replace and submit are setItems; append is addTiles. */
   public final void update(List tiles, List trailing) {
      this.setItems(tiles, trailing);
   }

   public final void replace(List<? extends Object> tiles, List<? extends Object> trailing) {
      this.setItems(tiles, trailing);
   }

   public final void submit(List tiles, List trailing) {
      this.setItems(tiles, trailing);
   }

   public final void append(List tiles) {
      // Copies into a new ArrayList because addTiles takes that type.
      this.addTiles(new ArrayList(tiles));
   }
}
