/*
 * Binds a list of ReelCell items into fixed-width poster views for a RecyclerView, in one of two
 * layouts chosen once by mode: compact tiles held by ReelCellHolder, or titled cards held by
 * ReelViewHolder. onCreateViewHolder inflates and checks the layout for that mode, and
 * onBindViewHolder hands each position to bindTile or bindCard. Those methods size the card, fill
 * the resume or chapter-count text, draw the progress fill and start the cover load. The cells
 * list is never changed in place: submitList diffs against a copy and addCells builds a longer
 * list, and each then notifies the adapter. Creation and binding switch on the same final mode, so
 * the holder casts in binding match the holders created.
 */
package app.reels;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.AdapterListUpdateCallback;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.catalog.PosterUtils;
import app.helpers.StreamUrls;
import app.tasks.SharedCallback;

import com.norromex.reels.R;

import kotlin.collections.CollectionsKt;
import kotlin.math.MathKt;
import kotlin.ranges.RangesKt;

public final class ReelCellAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // 0: compact tiles, anything else: cards with a title
    public final int mode;

    /**
     * Passed to every holder this adapter creates.
     */
    public final ReelBrowseFragment host;

    /**
     * Card width in pixels, shared by every cell; the height is derived from it as width / 0.75,
     * and it is divided by the display density to get dp for the poster URL.
     */
    public final int width;

    /**
     * Replaced with a new list by submitList and addCells, so it must be reassigned before the
     * adapter is notified; position lookups in binding read from it.
     */
    public List<ReelCell> cells;

    public ReelCellAdapter(int width, int mode, @NonNull ReelBrowseFragment host) {
        this.mode = mode;
        this.host = host;
        this.width = width;
        // Starts empty so getItemCount is 0 until the first submitList or addCells.
        cells = CollectionsKt.emptyList();
    }

    @Override
    public int getItemCount() {
        // The count comes straight from cells, so it changes only when cells is reassigned.
        return cells.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each branch looks up the required children in a fixed order, updating missingId before
        // each lookup, so the exception below names the first view that was not found.
        switch (mode) {
            case 0: {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                View view = inflater.inflate(R.layout.reel_tile, parent, false);
                int missingId = R.id.reel_count;
                TextView count = ViewBindings.findChildViewById(view, R.id.reel_count);
                if (count != null) {
                    // The tile's root view is also its card, so the same FrameLayout is passed
                    // twice to ReelCardBinding.
                    FrameLayout card = (FrameLayout) view;
                    missingId = R.id.tile_art;
                    ImageView cover = ViewBindings.findChildViewById(view, R.id.tile_art);
                    if (cover != null) {
                        missingId = R.id.edge;
                        // The edge view must exist, but only its presence is checked and it is not
                        // stored in the binding.
                        if (ViewBindings.findChildViewById(view, R.id.edge) != null) {
                            missingId = R.id.reel_progress_fill;
                            View progressFill = ViewBindings.findChildViewById(view, R.id.reel_progress_fill);
                            if (progressFill != null) {
                                missingId = R.id.reel_progress_track;
                                FrameLayout progressTrack = ViewBindings.findChildViewById(view, R.id.reel_progress_track);
                                if (progressTrack != null) {
                                    missingId = R.id.reel_scrim;
                                    View overlay = ViewBindings.findChildViewById(view, R.id.reel_scrim);
                                    if (overlay != null) {
                                        ReelTileBinding binding = new ReelTileBinding(card, count, card, cover,
                                                progressFill, progressTrack, overlay);
                                        // Clips the card's children, the cover included, to the
                                        // outline of the card's background.
                                        card.setOutlineProvider(ViewOutlineProvider.BACKGROUND);
                                        card.setClipToOutline(true);
                                        Context context = parent.getContext();
                                        // The instanceof check turns a null or unexpected service
                                        // into uim == null, which makes tv false.
                                        Object systemService = context.getSystemService(Context.UI_MODE_SERVICE);
                                        UiModeManager uim;
                                        if (systemService instanceof UiModeManager) {
                                            uim = (UiModeManager) systemService;
                                        } else {
                                            uim = null;
                                        }
                                        boolean tv = uim != null
                                                && uim.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
                                        // Only tile holders receive the TV flag.
                                        return new ReelCellHolder(binding, host, tv);
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached only when one of the lookups above returned null.
                throw new NullPointerException(
                        "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
            }
            default: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.reel_card, parent, false);
                int missingId = R.id.tile_title;
                TextView title = ViewBindings.findChildViewById(view, R.id.tile_title);
                if (title != null) {
                    missingId = R.id.reel_count;
                    TextView count = ViewBindings.findChildViewById(view, R.id.reel_count);
                    if (count != null) {
                        missingId = R.id.tile_card;
                        FrameLayout card = ViewBindings.findChildViewById(view, R.id.tile_card);
                        if (card != null) {
                            missingId = R.id.tile_art;
                            ImageView cover = ViewBindings.findChildViewById(view, R.id.tile_art);
                            if (cover != null) {
                                missingId = R.id.edge;
                                if (ViewBindings.findChildViewById(view, R.id.edge) != null) {
                                    missingId = R.id.reel_progress_fill;
                                    View progressFill = ViewBindings.findChildViewById(view, R.id.reel_progress_fill);
                                    if (progressFill != null) {
                                        missingId = R.id.reel_progress_track;
                                        FrameLayout progressTrack = ViewBindings.findChildViewById(view, R.id.reel_progress_track);
                                        if (progressTrack != null) {
                                            // Here the root is a LinearLayout and the card is a
                                            // separate child, unlike the tile, where the root is
                                            // the card.
                                            LinearLayout root = (LinearLayout) view;
                                            ReelCardBinding binding = new ReelCardBinding(root, title, count, card,
                                                    cover, progressFill, progressTrack);
                                            card.setOutlineProvider(ViewOutlineProvider.BACKGROUND);
                                            card.setClipToOutline(true);
                                            return new ReelViewHolder(binding, host);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                throw new NullPointerException(
                        "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder was created by the same mode branch, so this cast matches it.
        switch (mode) {
            case 0:
                bindTile((ReelCellHolder) holder, position);
                return;
            default:
                bindCard((ReelViewHolder) holder, position);
                return;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position,
                                 @NonNull List<Object> payloads) {
        switch (mode) {
            case 0: {
                ReelCellHolder tileHolder = (ReelCellHolder) holder;
                // With no payloads the cell is fully rebound. Any payload only resizes the card,
                // for example width 240 gives 240 × 320, and leaves the text, progress and cover
                // as they were.
                if (payloads.isEmpty()) {
                    bindTile(tileHolder, position);
                } else {
                    int cardWidth = width;
                    tileHolder.setCardSize(cardWidth, MathKt.roundToInt(cardWidth / 0.75));
                }
                return;
            }
            default: {
                ReelViewHolder cardHolder = (ReelViewHolder) holder;
                if (payloads.isEmpty()) {
                    bindCard(cardHolder, position);
                } else {
                    int cardWidth = width;
                    cardHolder.setCardSize(cardWidth, MathKt.roundToInt(cardWidth / 0.75));
                }
                return;
            }
        }
    }

    public void bindTile(@NonNull ReelCellHolder holder, int position) {
        int cardWidth = width;
        ReelCell item = cells.get(position);
        // cards are 3:4, so the height is width / 0.75
        int cardHeight = MathKt.roundToInt(cardWidth / 0.75);

        holder.setCardSize(cardWidth, cardHeight);

        // The item bound last time is kept on the holder so a rebind of the same reel can skip
        // reloading the cover.
        ReelCell prev = holder.item;
        Reel prevReel;
        String prevId;
        if (prev != null && (prevReel = prev.reel) != null) {
            prevId = prevReel.id;
        } else {
            prevId = null;
        }
        Reel reel = item.reel;
        // For a holder's first bind prevId is null, so this is false unless reel.id is also null.
        boolean sameSeries = Objects.equals(prevId, reel.id);
        holder.item = item;

        ReelTileBinding binding = holder.binding;
        Context ctx = binding.card.getContext();

        int chapterCount = reel.chapterCount;
        ReelProgress progress = item.progress;
        // Resume text wins over chapter count. Progress at chapter 4 gives the resume string. No
        // progress with 12 chapters gives the plural text. No progress with 0 chapters gives an
        // empty string, and the view is hidden below.
        String count = progress != null
                ? ctx.getString(R.string.progress_resume, progress.chapter)
                : chapterCount > 0
                        ? ctx.getResources().getQuantityString(R.plurals.reel_chapters, chapterCount, chapterCount)
                        : "";
        TextView countView = binding.count;
        countView.setText(count);
        // Visibility is decided from the text the view actually holds after setText.
        countView.setVisibility(countView.getText().length() > 0 ? View.VISIBLE : View.GONE);

        // The content description is the title alone when the count is hidden, otherwise "title ·
        // count".
        String countText = countView.getText().length() > 0 ? reel.title + " · " + countView.getText() : reel.title;
        binding.card.setContentDescription(countText);

        binding.progressTrack.setVisibility(progress != null ? View.VISIBLE : View.GONE);
        if (progress != null) {
            // For example, chapter 3 of 10 gives 0.3, and on a 300 px card that is a 90 px fill.
            // Chapter 0, or a chapterCount of 0, gives 0, which is raised to 0.04, or 12 px.
            float frac = chapterCount > 0 ? (float) progress.chapter / chapterCount : 0f;
            View fill = binding.progressFill;
            ViewGroup.LayoutParams lp = fill.getLayoutParams();
            // at least a sliver of the track stays filled
            lp.width = MathKt.roundToInt(RangesKt.coerceIn(frac, 0.04f, 1f) * cardWidth);
            fill.setLayoutParams(lp);
        }

        // same reel with a cover already shown: nothing to reload
        ImageView poster = binding.cover;
        // Text, progress and size were already refreshed above; only the cover reload is skipped.
        // A different reel, or an image that has not arrived yet, falls through.
        if (sameSeries && poster.getDrawable() != null) return;
        String cover = reel.cover;
        if (cover == null || cover.length() == 0) {
            binding.cover.setVisibility(View.GONE);
            return;
        }

        // The candidates are tried in order: a poster URL sized to the card's width in dp (300 px
        // at density 2 asks for 150), then the raw cover URL. A null from buildPosterUrl is
        // dropped from the list.
        List<String> cands = CollectionsKt.listOfNotNull(new String[]{
                PosterUtils.buildPosterUrl(cover,
                        MathKt.roundToInt(cardWidth / ctx.getResources().getDisplayMetrics().density),
                        ctx.getResources().getDisplayMetrics().density),
                cover});
        poster.setVisibility(View.VISIBLE);
        // Clearing first keeps a recycled view from showing the previous reel's cover while this
        // load runs. It also keeps the same-reel check false until an image is set.
        poster.setImageDrawable(null);
        StreamUrls.loadImages(poster, cands, reel.id, new SharedCallback(holder, 2));
    }

    public void bindCard(@NonNull ReelViewHolder holder, int position) {
        int cardWidth = width;
        ReelCell item = cells.get(position);
        int cardHeight = MathKt.roundToInt(cardWidth / 0.75);

        holder.setCardSize(cardWidth, cardHeight);

        ReelCell prev = holder.item;
        Reel prevReel;
        String prevId;
        if (prev != null && (prevReel = prev.reel) != null) {
            prevId = prevReel.id;
        } else {
            prevId = null;
        }
        Reel reel = item.reel;
        boolean sameSeries = Objects.equals(prevId, reel.id);
        holder.item = item;

        ReelCardBinding binding = holder.binding;
        Context ctx = binding.root.getContext();

        // Unlike the tile, the card shows the title in its own label as well as in the content
        // description.
        binding.label.setText(reel.title);

        int chapterCount = reel.chapterCount;
        ReelProgress progress = item.progress;
        String count;
        if (progress != null) {
            count = ctx.getString(R.string.progress_resume, progress.chapter);
        } else {
            count = chapterCount > 0
                    ? ctx.getResources().getQuantityString(R.plurals.reel_chapters, chapterCount, chapterCount)
                    : "";
        }
        TextView countView = binding.count;
        countView.setText(count);
        countView.setVisibility(countView.getText().length() > 0 ? View.VISIBLE : View.GONE);

        String countText = countView.getText().length() > 0 ? reel.title + " · " + countView.getText() : reel.title;
        View root = binding.root;
        // The description goes on the root here, not on the inner card as in bindTile.
        root.setContentDescription(countText);

        binding.progressTrack.setVisibility(progress != null ? View.VISIBLE : View.GONE);
        if (progress != null) {
            float frac = chapterCount > 0 ? (float) progress.chapter / chapterCount : 0f;
            View fill = binding.progressFill;
            ViewGroup.LayoutParams lp = fill.getLayoutParams();
            // at least a sliver of the track stays filled
            lp.width = MathKt.roundToInt(RangesKt.coerceIn(frac, 0.04f, 1f) * cardWidth);
            fill.setLayoutParams(lp);
        }

        // Reapplies the focus look to match whether the recycled root currently has focus.
        holder.applyFocus(root.isFocused(), false);

        // same reel with a cover already shown: nothing to reload
        ImageView poster = binding.cover;
        if (sameSeries && poster.getDrawable() != null) return;
        String cover = reel.cover;
        if (cover == null || cover.length() == 0) {
            binding.cover.setVisibility(View.GONE);
            return;
        }

        List<String> cands = CollectionsKt.listOfNotNull(new String[]{
                PosterUtils.buildPosterUrl(cover,
                        MathKt.roundToInt(cardWidth / ctx.getResources().getDisplayMetrics().density),
                        ctx.getResources().getDisplayMetrics().density),
                cover});
        poster.setVisibility(View.VISIBLE);
        poster.setImageDrawable(null);
        StreamUrls.loadImages(poster, cands, reel.id, new SharedCallback(holder, 3));
    }

    public void submitList(@NonNull List<ReelCell> next) {
        List<ReelCell> prev = cells;
        // Copying means later changes to the caller's list cannot change cells behind the
        // adapter's back.
        List<ReelCell> copy = CollectionsKt.toList(next);
        DiffUtil.DiffResult diff =
                DiffUtil.calculateDiff(new ItemDiffCallback(0, prev, copy), false);
        // cells is swapped before dispatch, so binds triggered by the notifications read the new
        // list.
        cells = copy;
        diff.dispatchUpdatesTo(new AdapterListUpdateCallback(this));
    }

    public final void addCells(@NonNull ArrayList<ReelCell> more) {
        // An empty batch returns early and sends no notification.
        if (more.isEmpty()) return;
        int insertAt = cells.size();
        cells = CollectionsKt.plus(cells, more);
        // For example, 20 existing cells plus 5 more notifies an insert at position 20 with a
        // count of 5.
        notifyItemRangeInserted(insertAt, more.size());
    }
}
