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
import app.catalog.GuideUtils;
import app.catalog.TitleDetail;
import app.title.EpisodeSelectListener;
import app.title.SeasonClickListener;
import app.title.SeasonViewHolder;

import com.norromex.reels.R;
import com.norromex.reels.ReelFeedActivity;

import java.util.HashMap;
import java.util.List;

import kotlin.collections.EmptyList;
import kotlin.text.Regex;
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
        this.kind = 0;
        this.owner = activity;
        this.items = EmptyList.INSTANCE;
    }

    /** Episode list form. */
    public ReelFeedAdapter(TitleDetail movie, EpisodeSelectListener onEpisodeClick) {
        this.kind = 1;
        this.owner = movie;
        this.items = onEpisodeClick;
    }

    @Override
    public int getItemCount() {
        switch (kind) {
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
                if (holder instanceof ReelEndHolder) {
                    ReelEndBinding b = ((ReelEndHolder) holder).binding;
                    Object[] formatArgs = new Object[] { ((ReelFeedActivity) owner).reelInfo.title };
                    int strId = R.string.reel_end_message;
                    ((TextView) b.titleText).setText(((FrameLayout) b.root).getContext().getString(strId, formatArgs));
                } else if (holder instanceof ReelPlayerHolder) {
                    ReelPlayerHolder playerHolder = (ReelPlayerHolder) holder;
                    // A rebound page starts detached; the player is attached only when the view
                    // reaches the window.
                    playerHolder.playerView.setPlayer(null);
                }
                return;
            default:
                SeasonViewHolder seasonHolder = (SeasonViewHolder) holder;
                TitleDetail movie = (TitleDetail) owner;
                Episode e = (Episode) movie.episodes.get(position);
                // Episodes without a number take their 1-based position.
                int number = e.number != null ? e.number : position + 1;
                ThreeTextBinding bind = seasonHolder.binding;
                Context ctx = bind.rootLayout.getContext();
                bind.valueText.setText(String.valueOf(number));
                // Drop a leading "<title>_" and the strip pattern's matches; a label that is
                // empty, only digits or the title itself falls back to the placeholder.
                String titleName = movie.name;
                String label = StringsKt.trim((CharSequence) e.name).toString();
                // The prefix is matched case-sensitively and only when the title name is not
                // empty.
                if (titleName.length() > 0 && StringsKt.startsWith(label, titleName.concat("_"), false)) {
                    String rest = label.substring(titleName.length() + 1);
                    label = StringsKt.trim((CharSequence) rest).toString();
                }
                String cleaned = StringsKt.trim(ChapterPatterns.chapterLabel.replace(label, "")).toString();
                String title = null;
                // Any non-digit character keeps the cleaned text; empty, digits-only or
                // equal-to-title labels get the placeholder.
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
                String dur = GuideUtils.formatDuration(e.duration);
                // Falls back to the title's duration; with neither, the duration view is hidden.
                if (dur == null) dur = GuideUtils.formatDuration(movie.duration);
                bind.titleText.setText(dur);
                bind.titleText.setVisibility(dur == null ? ViewGroup.GONE : ViewGroup.VISIBLE);
                bind.rootLayout.setOnClickListener(new SeasonClickListener(this, e, number));
                return;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (kind) {
            case 0:
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                final ReelFeedActivity activity = (ReelFeedActivity) owner;
                // View type 1 is the end page from getItemViewType.
                if (viewType == 1) {
                    // Final end page.
                    View inflated = inflater.inflate(R.layout.reel_end_item, parent, false);
                    int missingId = R.id.reel_end_return;
                    TextView btnView = (TextView) ViewBindings.findChildViewById(inflated, R.id.reel_end_return);
                    if (btnView != null) {
                        missingId = R.id.reel_end_title;
                        TextView tvView = (TextView) ViewBindings.findChildViewById(inflated, R.id.reel_end_title);
                        if (tvView != null) {
                            ReelEndBinding lb = new ReelEndBinding((FrameLayout) inflated, btnView, tvView);
                            return new ReelEndHolder(lb, activity);
                        }
                    }
                    // missingId names whichever required view was not found first.
                    throw new NullPointerException("Missing required view with ID: ".concat(inflated.getResources().getResourceName(missingId)));
                }
                View inflatedView = inflater.inflate(R.layout.reel_page, parent, false);
                FrameLayout rootLayout = (FrameLayout) inflatedView;
                int playerView = R.id.player_view;
                PlayerView pv = (PlayerView) ViewBindings.findChildViewById(inflatedView, playerView);
                if (pv != null) {
                    SingleViewBinding rb = new SingleViewBinding(rootLayout, 7, pv);
                    return new ReelPlayerHolder(rb, activity);
                }
                throw new NullPointerException("Missing required view with ID: ".concat(inflatedView.getResources().getResourceName(playerView)));
            default:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.three_text_item, parent, false);
                int tv1 = R.id.title_text;
                TextView titleText = (TextView) ViewBindings.findChildViewById(view, tv1);
                if (titleText != null) {
                    int tv2 = R.id.subtitle_text;
                    TextView subtitleText = (TextView) ViewBindings.findChildViewById(view, tv2);
                    if (subtitleText != null) {
                        int tv3 = R.id.value_text;
                        TextView valueText = (TextView) ViewBindings.findChildViewById(view, tv3);
                        if (valueText != null) {
                            ThreeTextBinding binding = new ThreeTextBinding((LinearLayout) view, titleText, subtitleText, valueText);
                            return new SeasonViewHolder(binding);
                        } else {
                            String name = view.getResources().getResourceName(tv3);
                            throw new NullPointerException("Missing required view with ID: ".concat(name));
                        }
                    } else {
                        String name = view.getResources().getResourceName(tv2);
                        throw new NullPointerException("Missing required view with ID: ".concat(name));
                    }
                } else {
                    String name = view.getResources().getResourceName(tv1);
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
                ReelPlayerHolder ph = (ReelPlayerHolder) holder;
                int pos = ph.getBindingAdapterPosition();
                // NO_POSITION (-1) means the holder is no longer bound to an adapter item.
                if (pos == -1) return;
                ReelFeedActivity a = (ReelFeedActivity) owner;
                a.playerViews.put(Integer.valueOf(pos), ph.playerView);
                playback.PlayerPool pool = a.pool;
                // Positions without a pooled player stay unbound until one is assigned.
                ExoPlayer exo = pool.playerAt(pos);
                if (exo != null) a.bindPlayer(ph.playerView, exo);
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
                ReelPlayerHolder ph = (ReelPlayerHolder) holder;
                int pos = ph.getBindingAdapterPosition();
                ReelFeedActivity a = (ReelFeedActivity) owner;
                HashMap map = a.playerViews;
                Integer key = pos;
                // Only removes the entry if it still points at this view; another holder may
                // already have claimed the position.
                if (map.get(key) == ph.playerView) {
                    a.playerViews.remove(Integer.valueOf(pos));
                }
                // Detaching the player keeps it from rendering into a view that is off screen or
                // being reused.
                ph.playerView.setPlayer(null);
                return;
            default:
                return;
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        switch (kind) {
            case 0:
                ReelPlayerHolder h = (holder instanceof ReelPlayerHolder ? (ReelPlayerHolder) holder : null);
                if (h != null) h.playerView.setPlayer(null);
                return;
            default:
                return;
        }
    }
}
