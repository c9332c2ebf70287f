/*
 * Shows a title's seasons as text labels in a RecyclerView. Each row is a TextView inflated from
 * reel_episode, wrapped in a SingleViewBinding and held by a TextViewHolder. Binding fills the
 * label from the season number, marks the row selected when the season's content id equals
 * activeId, and attaches focus and click handlers built from this adapter and the season. activeId
 * is the only mutable field, and a change to it shows only in rows that are bound again.
 */
package app.title;

import app.catalog.Season;
import app.ui.categories.FocusChangeHandler;
import app.ui.categories.SharedClickListener;

import com.norromex.title.R;

import app.bindings.SingleViewBinding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

/**
 * The season labels of a title: the active season is shown selected; focus and click go to the
 * two season callbacks.
 */
public final class SeasonAdapter extends RecyclerView.Adapter {
    /**
     * kind is final and always 0, so onBindViewHolder always takes its single case.
     */
    public final int kind;
    /**
     * This field can be reassigned from outside, but rows already on screen keep their selected
     * state until they are bound again.
     */
    public String activeId;
    public final Function1 onSeasonClick;
    public final List<Season> items;
    public final Function2 onSeasonFocus;

    /**
     * items holds the seasons, activeId the current season content id.
     */
    public SeasonAdapter(List<Season> seasons, String activeId, Function2 onSeasonFocus, Function1 onSeasonClick) {
        super();
        this.kind = 0;
        this.items = seasons;
        this.activeId = activeId;
        this.onSeasonFocus = onSeasonFocus;
        this.onSeasonClick = onSeasonClick;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (this.kind) {
            case 0:
                TextViewHolder labelHolder = (TextViewHolder) holder;
                boolean selected = false;
                Season season = (Season) ((List) this.items).get(position);
                TextView labelView = (TextView) labelHolder.binding.label;
                Context context = labelView.getContext();
                Integer number = season.number;
                // A season without a number is still labelled, with "?" in place of the number.
                String seasonLabel = context.getString(R.string.season_num_format, number != null ? number.toString() : "?");
                labelView.setText(seasonLabel);
                // areEqual is null-safe: a null contentId matches only a null activeId.
                if (Intrinsics.areEqual(season.contentId, this.activeId)) {
                    selected = true;
                }
                // selected is always set, and false on a miss, so a recycled view does not keep
                // the highlight of the season it showed before.
                labelView.setSelected(selected);
                // New handlers are attached on every bind, so they refer to the season this row
                // now shows and not to one from an earlier bind.
                labelView.setOnFocusChangeListener(new FocusChangeHandler(this, 1, season));
                labelView.setOnClickListener(new SharedClickListener(this, 12, season));
                return;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                View rootView = inflater.inflate(R.layout.reel_episode, parent, false);
                if (rootView == null) {
                    throw new NullPointerException("rootView");
                }
                // The layout's root must be a TextView; otherwise this cast throws
                // ClassCastException.
                TextView labelView = (TextView) rootView;
                SingleViewBinding labelBinding = new SingleViewBinding(labelView, 8, labelView);
                return new TextViewHolder(labelBinding);
    }
}
