package app.title;

import app.catalog.Season;
import app.catalog.browse.PlayerRouter;
import app.ui.categories.FocusChangeHandler;
import app.ui.categories.SearchIconClickListener;

import com.norromex.title.R;

import common.PlayerPool;

import picker.SeasonPicker;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import media.Playback;

import playback.PlaybackBase;

import java.io.Serializable;
import java.util.List;

import util.Checks;

import settings.ControlView;
import settings.OptionHolder;

import list.ItemAdapter;
import list.ItemHolder;
import list.ItemLayoutParams;

/**
 * Serves two lists chosen by $arity: 0 is season labels from a List of Season, 1 is settings rows
 * from parallel title, subtitle and icon arrays. The shared fields change type with the mode.
 */
public final class SeasonAdapter extends ItemAdapter {
    public final int $arity;
    public Serializable activeId;
    public final Object host;
    public final Object items;
    public final Serializable icons;

    /**
     * Mode 0: items holds the seasons, activeId the current season content id, icons the picker
     * and host the router.
     */
    public SeasonAdapter(List<Season> list, String activeId, SeasonPicker host, PlayerRouter items) {
        super();
        this.$arity = 0;
        this.items = list;
        this.activeId = activeId;
        this.icons = host;
        this.host = items;
    }

    @Override // list.ItemAdapter
    public final int itemCount() {
        switch (this.$arity) {
            case 0:
                return ((List<Season>) this.items).size();
            default:
                return ((String[]) this.items).length;
        }
    }

    @Override // list.ItemAdapter
    public long itemId(int position) {
        switch (this.$arity) {
            case 1:
                return position;
            default:
                return super.itemId(position);
        }
    }

    @Override // list.ItemAdapter
    public final void bindHolder(ItemHolder holder, int position) {
        switch (this.$arity) {
            case 0:
                TextViewHolder holder2 = (TextViewHolder) holder;
                boolean selected = false;
                Season season = (Season) ((List) this.items).get(position);
                TextView textView = (TextView) holder2.binding.label;
                Context context = textView.getContext();
                Integer num = season.number;
                // A season without a number shows "?" in the format.
                String string = context.getString(R.string.season_num_format, num != null ? num.toString() : "?");
                textView.setText(string);
                // Only the season whose content id matches activeId is shown selected.
                if (Checks.areEqual(season.contentId, (String) this.activeId)) {
                    selected = true;
                }
                textView.setSelected(selected);
                textView.setOnFocusChangeListener(new FocusChangeHandler(this, 1, season));
                textView.setOnClickListener(new SearchIconClickListener(this, 12, season));
                return;
            default:
                OptionHolder optionHolder = (OptionHolder) holder;
                if (isOptionEnabled(position)) {
                    // Disabled rows are shrunk to zero size instead of removed, so positions stay
                    // aligned with the arrays.
                    optionHolder.view.setLayoutParams(new ItemLayoutParams(-1, -2));
                } else {
                    optionHolder.view.setLayoutParams(new ItemLayoutParams(0, 0));
                }
                String str = ((String[]) this.items)[position];
                TextView textView2 = optionHolder.title;
                textView2.setText(str);
                // Subtitles start all null from the second constructor, so they stay hidden until
                // an entry is set.
                String[] subtitles = (String[]) this.activeId;
                TextView textView3 = optionHolder.subtitle;
                String str2 = subtitles[position];
                if (str2 != null) {
                    textView3.setText(str2);
                } else {
                    // Visibility 8 is GONE; holders are not reset to visible here, so a reused
                    // holder keeps a hidden subtitle or icon.
                    textView3.setVisibility(8);
                }
                Drawable[] drawables = (Drawable[]) this.icons;
                ImageView imageView = optionHolder.icon;
                Drawable drawable = drawables[position];
                if (drawable != null) {
                    imageView.setImageDrawable(drawable);
                } else {
                    imageView.setVisibility(8);
                }
                return;
        }
    }

    @Override // list.ItemAdapter
    public final ItemHolder createHolder(ViewGroup parent, int viewType) {
        switch (this.$arity) {
            case 0:
                LayoutInflater from = LayoutInflater.from(parent.getContext());
                View inflate = from.inflate(R.layout.reel_episode, parent, false);
                // The inflated root is the TextView itself and is used as root, label and view.
                if (inflate == null) {
                    throw new NullPointerException("rootView");
                }
                TextView textView = (TextView) inflate;
                PlayerPool playerPool = new PlayerPool(textView, 8, textView);
                return new TextViewHolder(playerPool);
            default:
                ControlView controlView = (ControlView) this.host;
                View inflate2 = LayoutInflater.from(controlView.getContext()).inflate(R.layout.settings_item, parent, false);
                return new OptionHolder(controlView, inflate2);
        }
    }

    // Rows 0 and 1 are shown only when the playback supports their commands.
    public boolean isOptionEnabled(int position) {
        ControlView controlView = (ControlView) this.host;
        Playback playback = controlView.playback;
        if (playback == null) {
            return false;
        }
        if (position != 0) {
            if (position != 1) {
                return true;
            }
            return ((PlaybackBase) playback).hasCommand(30) && ((PlaybackBase) controlView.playback).hasCommand(29);
        }
        return ((PlaybackBase) playback).hasCommand(13);
    }

    /**
     * Mode 1: titles and drawables must be the same length, since both are indexed by position.
     */
    public SeasonAdapter(ControlView controlView, String[] titles, Drawable[] drawables) {
        super();
        this.$arity = 1;
        this.host = controlView;
        this.items = titles;
        this.activeId = new String[titles.length];
        this.icons = drawables;
    }
}
