/*
 * Drives one RecyclerView in one of two modes fixed at construction, and every override switches
 * on kind before casting owner and items, so those casts hold only while each field keeps the type
 * its constructor gave it. In feed mode, binding leaves player pages empty; attaching records each
 * page's PlayerView in the host's playerViews map by position and hands it the pool's player for
 * that position, while detaching and recycling unbind it again. In episode mode, each row shows a
 * number, a cleaned label and a duration, and a click goes to an EpisodeRowClickListener that
 * captures this adapter.
 */
package app.reels;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import app.browse.views.ThreeTextBinding;
import app.catalog.Episode;
import app.catalog.CatalogText;
import app.catalog.TitleDetail;
import app.title.EpisodeSelectListener;
import app.title.EpisodeRowClickListener;
import app.title.EpisodeViewHolder;

import com.norromex.reels.R;
import com.norromex.reels.ReelFeedActivity;

import java.util.List;

import kotlin.collections.EmptyList;
import kotlin.text.StringsKt;
import app.bindings.SingleViewBinding;

/** Adapter for two lists, chosen by kind: kind 0 is the reel feed (one player page per
 *  chapter plus a final end page), kind 1 lists the episodes of a title. */
public final class ReelFeedAdapter extends RecyclerView.Adapter {
    /** 0 = reel feed, 1 = episode list. */
    public final int kind;
    /** The host activity (kind 0) or the title whose episodes are listed (kind 1). */
    public final Object owner;
    /** The chapter list (kind 0) or the episode click listener (kind 1). */
    public Object items;

    /** Reel feed form; starts with an empty chapter list. */
    public ReelFeedAdapter(ReelFeedActivity activity) {
        // items is not final, so the empty list keeps getItemCount at 0 until the host replaces it
        // with the chapter list.
        this.kind = 0;
        this.owner = activity;
        this.items = EmptyList.INSTANCE;
    }

    /** Episode list form. */
    public ReelFeedAdapter(TitleDetail movie, EpisodeSelectListener onEpisodeClick) {
        // Here items holds the listener, not a list; the List casts sit only in kind 0 branches,
        // so they are never reached in this mode.
        this.kind = 1;
        this.owner = movie;
        this.items = onEpisodeClick;
    }

    @Override
    public int getItemCount() {
        switch (kind) {
            // Example: with 5 chapters the count is 6; positions 0 to 4 are player pages (view
            // type 0) and position 5 is the end page (view type 1).
            case 0:
                // Chapters plus the end page; nothing while the list is empty.
                return ((List) items).isEmpty() ? 0 : ((List) items).size() + 1;
            default:
                return ((TitleDetail) owner).episodes.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        switch (kind) {
            case 0:
                // The position after the last chapter is the end page.
                return position == ((List) items).size() ? 1 : 0;
            default:
                return super.getItemViewType(position);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Object owner = this.owner;
        switch (kind) {
            case 0:
                // A player page gets no player at bind time; the player is attached in
                // onViewAttachedToWindow, so a reused holder does not keep showing the player of
                // its earlier position.
                if (holder instanceof ReelEndHolder) {
                    ReelEndBinding endBinding = ((ReelEndHolder) holder).binding;
                    // The end message is formatted from the host's reelInfo title at bind time, so
                    // a later title change shows only on the next bind.
                    Object[] formatArgs = new Object[] { ((ReelFeedActivity) owner).reelInfo.title };
                    ((TextView) endBinding.titleText).setText(endBinding.root.getContext().getString(R.string.reel_end_message, formatArgs));
                } else if (holder instanceof ReelPlayerHolder) {
                    ReelPlayerHolder playerHolder = (ReelPlayerHolder) holder;
                    playerHolder.playerView.setPlayer(null);
                }
                return;
            default:
                EpisodeViewHolder seasonHolder = (EpisodeViewHolder) holder;
                TitleDetail movie = (TitleDetail) owner;
                Episode episode = (Episode) movie.episodes.get(position);
                // Without an episode number, the 1-based position is used instead; for example,
                // position 2 shows 3.
                int number = episode.number != null ? episode.number : position + 1;
                ThreeTextBinding bind = seasonHolder.binding;
                Context ctx = bind.rootLayout.getContext();
                bind.valueText.setText(String.valueOf(number));
                // Drop a leading "<title>_" and the strip pattern's matches; a label that is
                // empty, only digits or the title itself falls back to the placeholder.
                String titleName = movie.name;
                String label = StringsKt.trim((CharSequence) episode.name).toString();
                // The prefix check ignores case. Example: title "Sea" and label " sea_Storm " trim
                // to "sea_Storm", and the strip leaves "Storm" before the
                // ChapterPatterns.chapterLabel matches are removed.
                if (titleName.length() > 0 && StringsKt.startsWith(label, titleName.concat("_"), false)) {
                    String rest = label.substring(titleName.length() + 1);
                    label = StringsKt.trim((CharSequence) rest).toString();
                }
                String cleaned = StringsKt.trim(ChapterPatterns.chapterLabel.replace(label, "")).toString();
                String title = null;
                // The label is kept only if it is non-empty, differs from the title
                // (case-sensitive), and has at least one non-digit character. For example, "12"
                // falls back to the placeholder, and "12a" is shown.
                if (cleaned.length() > 0 && !cleaned.equals(titleName)) {
                    for (int i = 0; i < cleaned.length(); i++) {
                        if (!Character.isDigit(cleaned.charAt(i))) {
                            title = cleaned;
                            break;
                        }
                    }
                }
                if (title == null) title = ctx.getString(R.string.season_row_placeholder);
                bind.subtitleText.setText(title);
                // The episode's own duration wins, and the title's duration is the fallback. When
                // both format to null, the duration text is hidden rather than left empty.
                String dur = CatalogText.formatDuration(episode.duration);
                if (dur == null) dur = CatalogText.formatDuration(movie.duration);
                bind.titleText.setText(dur);
                bind.titleText.setVisibility(dur == null ? ViewGroup.GONE : ViewGroup.VISIBLE);
                // The listener receives the same number shown in valueText, including the
                // position-based fallback.
                bind.rootLayout.setOnClickListener(new EpisodeRowClickListener(this, episode, number));
                return;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (kind) {
            case 0:
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                final ReelFeedActivity activity = (ReelFeedActivity) owner;
                // viewType 1 comes only from getItemViewType for the position just after the last
                // chapter.
                if (viewType == 1) {
                    // Final end page.
                    View inflated = inflater.inflate(R.layout.reel_end_item, parent, false);
                    // missingId tracks the lookup in progress, so the exception names the first
                    // view not found; the return button is checked before the title.
                    int missingId = R.id.reel_end_return;
                    TextView returnButton = ViewBindings.findChildViewById(inflated, R.id.reel_end_return);
                    if (returnButton != null) {
                        missingId = R.id.reel_end_title;
                        TextView titleView = ViewBindings.findChildViewById(inflated, R.id.reel_end_title);
                        if (titleView != null) {
                            ReelEndBinding binding = new ReelEndBinding((FrameLayout) inflated, returnButton, titleView);
                            return new ReelEndHolder(binding, activity);
                        }
                    }
                    // A layout without either view fails here with a NullPointerException that
                    // names the resource, not with a null binding later.
                    throw new NullPointerException("Missing required view with ID: ".concat(inflated.getResources().getResourceName(missingId)));
                }
                View inflatedView = inflater.inflate(R.layout.reel_page, parent, false);
                FrameLayout rootLayout = (FrameLayout) inflatedView;
                int playerViewId = R.id.player_view;
                PlayerView playerView = ViewBindings.findChildViewById(inflatedView, playerViewId);
                if (playerView != null) {
                    // The PlayerView becomes the binding's child, which ReelPlayerHolder reads
                    // back as its playerView.
                    SingleViewBinding binding = new SingleViewBinding(rootLayout, 7, playerView);
                    return new ReelPlayerHolder(binding, activity);
                }
                throw new NullPointerException("Missing required view with ID: ".concat(inflatedView.getResources().getResourceName(playerViewId)));
            default:
                // Each row needs three TextViews, checked in the order title, subtitle, value.
                // During binding, titleText carries the duration, subtitleText the label and
                // valueText the number.
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.three_text_item, parent, false);
                int titleTextId = R.id.title_text;
                TextView titleText = ViewBindings.findChildViewById(view, titleTextId);
                if (titleText != null) {
                    int subtitleTextId = R.id.subtitle_text;
                    TextView subtitleText = ViewBindings.findChildViewById(view, subtitleTextId);
                    if (subtitleText != null) {
                        int valueTextId = R.id.value_text;
                        TextView valueText = ViewBindings.findChildViewById(view, valueTextId);
                        if (valueText != null) {
                            ThreeTextBinding binding = new ThreeTextBinding((LinearLayout) view, titleText, subtitleText, valueText);
                            return new EpisodeViewHolder(binding);
                        } else {
                            String name = view.getResources().getResourceName(valueTextId);
                            throw new NullPointerException("Missing required view with ID: ".concat(name));
                        }
                    } else {
                        String name = view.getResources().getResourceName(subtitleTextId);
                        throw new NullPointerException("Missing required view with ID: ".concat(name));
                    }
                } else {
                    String name = view.getResources().getResourceName(titleTextId);
                    throw new NullPointerException("Missing required view with ID: ".concat(name));
                }
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        switch (kind) {
            case 0:
                // Register the attached page's view by position and bind the pooled player
                // for that position, if there is one.
                if ((holder instanceof ReelPlayerHolder ? (ReelPlayerHolder) holder : null) == null) return;
                ReelPlayerHolder playerHolder = (ReelPlayerHolder) holder;
                int pos = playerHolder.getBindingAdapterPosition();
                // A holder whose position cannot be determined is neither registered nor given a
                // player.
                if (pos == RecyclerView.NO_POSITION) return;
                ReelFeedActivity activity = (ReelFeedActivity) owner;
                // This put replaces any view stored earlier under the same position. When the pool
                // returns null for pos, the view is left without a player.
                activity.playerViews.put(Integer.valueOf(pos), playerHolder.playerView);
                ExoPlayer player = activity.pool.playerAt(pos);
                if (player != null) activity.bindPlayer(playerHolder.playerView, player);
                return;
            default:
                return;
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        switch (kind) {
            case 0:
                if ((holder instanceof ReelPlayerHolder ? (ReelPlayerHolder) holder : null) == null) return;
                ReelPlayerHolder playerHolder = (ReelPlayerHolder) holder;
                int pos = playerHolder.getBindingAdapterPosition();
                ReelFeedActivity activity = (ReelFeedActivity) owner;
                // The entry is removed only if it still refers to this holder's view by identity,
                // so a different view already registered at the same position is kept.
                if (activity.playerViews.get(pos) == playerHolder.playerView) {
                    activity.playerViews.remove(Integer.valueOf(pos));
                }
                // The view is unbound from its player on every detach, whether or not the map
                // entry was removed.
                playerHolder.playerView.setPlayer(null);
                return;
            default:
                return;
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        switch (kind) {
            case 0:
                ReelPlayerHolder playerHolder = (holder instanceof ReelPlayerHolder ? (ReelPlayerHolder) holder : null);
                // Recycled player pages drop their player so the recycled view keeps no reference
                // to it; other holders need nothing.
                if (playerHolder != null) playerHolder.playerView.setPlayer(null);
                return;
            default:
                return;
        }
    }
}
