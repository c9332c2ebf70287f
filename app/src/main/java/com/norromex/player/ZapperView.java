/*
 * Shows a seven-row window of the channel list with the cursor's channel in the middle row. The
 * constructor inflates the overlay layout and seven row views once. Callers then assign channels,
 * the playing code and programme titles. refreshRows maps each slot to a channel index: it
 * re-renders text and logos only when a slot's channel code changed, and restyles colours only
 * when the slot's cursor/playing bits changed. moveCursor, setPlaying and setShowProgrammes all
 * lead into refreshRows, and after each refresh the listener set with setOnRowsChanged receives
 * the slot-ordered channel codes if they differ from the last ones sent.
 */
package com.norromex.player;

import coil.Coil;
import coil.ImageLoader;
import coil.request.ImageRequest;
import coil.util.CoilUtils;
import coil.transition.Transition;

import app.catalog.CatalogText;

import app.browse.views.ChannelRowBinding;
import app.browse.views.ImageRowBinding;

import androidx.viewbinding.ViewBindings;

import java.util.Arrays;

import kotlin.collections.CollectionsKt;

import app.channels.LiveChannel;

import kotlin.jvm.functions.Function1;

import kotlin.ranges.RangesKt;


import com.norromex.R;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import app.util.AppHelpers;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * Channel zapper overlay. Renders a 7-row slice of the channel list with the
 * cursor fixed on the middle row.
 *
 * <p>Each row carries the channel number, optional logo, name and - when
 * <code>showProgrammes</code> is on and a title is known for that channel -
 * the programme title.
 */
public final class ZapperView extends FrameLayout {

  private static final int WINDOW = 7;
  /**
   * CENTER is 3, so three rows sit above the cursor row and three below it.
   */
  private static final int CENTER = WINDOW / 2;

  public final ArrayList<ChannelRowBinding> rows;
  public final ImageRowBinding binding;
  public final int highlightColor;
  public final int secondaryColor;
  public final int normalColor;
  public final int cursorColor;
  public final int cursorTextColor;
  public final int dimColor;

  // Row background states; each row gets its own Drawable via newDrawable().
  public final Drawable.ConstantState playingDrawableState;
  public final Drawable.ConstantState cursorDrawableState;

  /**
   * Last state applied to each row: bit 0 is set for the cursor row, bit 1 for
   * the playing channel. -1 forces the next refresh to restyle the row.
   */
  public final int[] rowState = new int[WINDOW];
  /**
   * Channel code last rendered in each slot, or null when the slot is hidden; refreshRows compares
   * against it to choose the full re-render path.
   */
  public final String[] rowChannelCode = new String[WINDOW];
  /**
   * Programme title last shown in each slot, or null when the subtitle line is hidden; it lets
   * refreshRows skip rewriting an unchanged subtitle.
   */
  public final String[] rowProgramme = new String[WINDOW];
  {
    java.util.Arrays.fill(rowState, -1);
  }

  /**
   * Channels in display order; the cursor and every slot index into this list. Assigning this
   * field redraws nothing, so refreshRows must run afterwards.
   */
  public List<LiveChannel> channels = CollectionsKt.emptyList();
  /**
   * Code of the playing channel; it is compared with each row's channel code to set state bit 1.
   */
  public String playing;
  public boolean showProgrammes;
  /**
   * Programme titles keyed by channel code; they are read only while showProgrammes is on, and an
   * empty title counts as none.
   */
  public final HashMap<String, String> programmeTitles = new HashMap<String, String>();
  /**
   * Index into channels of the highlighted channel. moveCursor keeps it in range, but a direct
   * assignment is not clamped, and rows that map outside the list simply hide.
   */
  public int cursor;

  public Function1<List<String>, kotlin.Unit> onRowsChanged;
  /**
   * Last code list sent to onRowsChanged. It starts as an empty list, which never equals the
   * seven-entry list built from rowChannelCode, so the first refresh always counts as a change.
   */
  public Object lastRows = CollectionsKt.emptyList();

  {
    // Runs right after the superclass constructor returns, so getContext() already gives the
    // constructor's context; colours and row drawables are resolved once here.
    android.content.Context ctx = getContext();
    Drawable.ConstantState stateCache;
    highlightColor = ctx.getColor(R.color.rebelplayer_primary);
    secondaryColor = ctx.getColor(R.color.rebelplayer_on_surface_variant);
    normalColor = ctx.getColor(R.color.rebelplayer_on_surface);
    cursorColor = ctx.getColor(R.color.rebelplayer_on_primary);
    cursorTextColor = ctx.getColor(R.color.rebelplayer_on_primary_dark);
    dimColor = ctx.getColor(R.color.rebelplayer_outline);
    stateCache = ctx.getDrawable(R.drawable.rebelplayer_zapper_row_playing).getConstantState();
    playingDrawableState = stateCache;
    stateCache = ctx.getDrawable(R.drawable.rebelplayer_zapper_row_cursor).getConstantState();
    cursorDrawableState = stateCache;
  }

  public ZapperView(android.content.Context context, android.util.AttributeSet attrs) {
    super(context, attrs);
    // Inflating with this view as root attaches the layout's views directly to this FrameLayout,
    // which is where the lookups below search.
    LayoutInflater.from(context).inflate(R.layout.rebelplayer_guide_zapper, this);
    // Resolve the overlay's views; the first missing one is reported.
    int missingId = R.id.arrow_down;
    ImageView arrowDown = (ImageView) ViewBindings.findChildViewById(this, R.id.arrow_down);
    if (arrowDown != null) {
      missingId = R.id.arrow_up;
      ImageView arrowUp = (ImageView) ViewBindings.findChildViewById(this, R.id.arrow_up);
      if (arrowUp != null) {
        missingId = R.id.zapper_frame;
        // zapper_frame, zapper_title and body are only checked for presence; the binding keeps
        // only the arrows, the divider and the row container.
        if ((FrameLayout) ViewBindings.findChildViewById(this, R.id.zapper_frame) != null) {
          missingId = R.id.zapper_divider;
          View separator = ViewBindings.findChildViewById(this, R.id.zapper_divider);
          if (separator != null) {
            missingId = R.id.zapper_title;
            if ((TextView) ViewBindings.findChildViewById(this, R.id.zapper_title) != null) {
              missingId = R.id.body;
              if ((LinearLayout) ViewBindings.findChildViewById(this, R.id.body) != null) {
                missingId = R.id.rows;
                LinearLayout container = (LinearLayout) ViewBindings.findChildViewById(this, R.id.rows);
                if (container != null) {
                  binding = new ImageRowBinding(this, arrowDown, arrowUp, separator, container);
                  LayoutInflater inflater = LayoutInflater.from(context);
                  // Every row gets the same fixed pixel height from this dimension, and every row
                  // except the first gets a 4 dp top gap.
                  int rowHeight = getResources()
                      .getDimensionPixelSize(R.dimen.rebelplayer_guide_channel_row_height);
                  int margin = AppHelpers.dpToPx(context, 4);
                  ArrayList<ChannelRowBinding> rowBindings = new ArrayList<>(WINDOW);
                  for (int slot = 0; slot < WINDOW; slot++) {
                    // The row is inflated without attaching so it can be added with explicit
                    // layout parameters. Rows are added in slot order, so slot 0 is the top row.
                    View rowView = inflater.inflate(
                        R.layout.rebelplayer_guide_zapper_row, binding.container, false);
                    // Same first-missing reporting as for the overlay, applied to the ids inside
                    // one row layout.
                    int rowMissingId = R.id.playing_indicator;
                    View indicator = ViewBindings.findChildViewById(rowView, R.id.playing_indicator);
                    if (indicator != null) {
                      rowMissingId = R.id.row_logo;
                      ImageView logo = (ImageView) ViewBindings.findChildViewById(rowView, R.id.row_logo);
                      if (logo != null) {
                        rowMissingId = R.id.row_name;
                        TextView name = (TextView) ViewBindings.findChildViewById(rowView, R.id.row_name);
                        if (name != null) {
                          rowMissingId = R.id.row_number;
                          TextView number = (TextView) ViewBindings.findChildViewById(rowView, R.id.row_number);
                          if (number != null) {
                            rowMissingId = R.id.row_programme;
                            TextView subtitle =
                                (TextView) ViewBindings.findChildViewById(rowView, R.id.row_programme);
                            if (subtitle != null) {
                              // The row layout's root must be a LinearLayout; ChannelRowBinding
                              // keeps it as the row root.
                              LinearLayout rowLayout = (LinearLayout) rowView;
                              ChannelRowBinding row = new ChannelRowBinding(
                                  rowLayout, indicator, logo, name, number, subtitle);
                              LinearLayout.LayoutParams rowParams =
                                  new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, rowHeight);
                              if (slot > 0) {
                                rowParams.topMargin = margin;
                              }
                              binding.container.addView(rowLayout, rowParams);
                              rowBindings.add(row);
                              continue;
                            }
                          }
                        }
                      }
                    }
                    throw new NullPointerException("Missing required view with ID: "
                        .concat(rowView.getResources().getResourceName(rowMissingId)));
                  }
                  rows = rowBindings;
                  // The overlay does not take focus itself; cursor moves arrive through
                  // moveCursor.
                  setFocusable(false);
                  return;
                }
              }
            }
          }
        }
      }
    }
    throw new NullPointerException(
        "Missing required view with ID: ".concat(getResources().getResourceName(missingId)));
  }

  public final int getCursor() {
    return cursor;
  }

  /** The channel directly under the cursor, or null when there is none. */
  public final LiveChannel getCursorChannel() {
    // getOrNull returns null for an empty list or an out-of-range cursor instead of throwing.
    return (LiveChannel) CollectionsKt.getOrNull(channels, cursor);
  }

  public final Function1<List<String>, kotlin.Unit> getOnRowsChanged() {
    return onRowsChanged;
  }

  /** Whether the programme title line is shown in each row. */
  public final boolean getShowProgrammes() {
    return showProgrammes;
  }

  public final void setOnRowsChanged(Function1<List<String>, kotlin.Unit> callback) {
    onRowsChanged = callback;
  }

  /**
   * Unlike setShowProgrammes, this does not skip an unchanged value. While the view is not VISIBLE
   * it only stores the code, and the next refreshRows applies it.
   */
  public final void setPlaying(String channelCode) {
    playing = channelCode;
    if (getVisibility() == VISIBLE) {
      refreshRows();
    }
  }

  /** Turns the programme-title line on or off for this overlay. */
  public final void setShowProgrammes(boolean enabled) {
    // An unchanged value returns early, so no refresh runs.
    if (showProgrammes == enabled) {
      return;
    }
    showProgrammes = enabled;
    if (getVisibility() == VISIBLE) {
      refreshRows();
    }
  }

  public final void moveCursor(int delta) {
    if (channels.isEmpty()) {
      return;
    }
    // Clamped to the list ends. With 10 channels, cursor 8 and delta +5 give 9; a further +1 stays
    // at 9 and returns without a refresh.
    int target = RangesKt.coerceIn(cursor + delta, 0, channels.size() - 1);
    if (target == cursor) {
      return;
    }
    cursor = target;
    // Refreshes whether or not the view is visible.
    refreshRows();
  }

  /**
   * Applies the cursor + playing-channel + available-programme data to the row
   * views. Splits per-row work into three paths:
   *
   *   1. No channel for the row -> hide it and clear its cached channel.
   *   2. Cached channel changed -> full re-render (text, logo, tints).
   *   3. Same channel, cursor / playing state changed -> tints + drawable only.
   *
   * Afterwards the listener is told when the list of row channel codes changed.
   */
  public final void refreshRows() {
    // Arrows dim at the list ends: the up arrow at cursor 0, the down arrow at the last channel.
    // With no channels, 0 < -1 fails and the down arrow dims too.
    binding.arrowUp.setImageTintList(
        ColorStateList.valueOf(cursor == 0 ? dimColor : normalColor));
    binding.arrowDown.setImageTintList(
        ColorStateList.valueOf(cursor < channels.size() - 1 ? normalColor : dimColor));

    for (int slot = 0; slot < rows.size(); slot++) {
      ChannelRowBinding views = rows.get(slot);
      // Slot s shows channel cursor - 3 + s. With cursor 0, slots 0 to 2 map to -3 to -1,
      // getOrNull gives null, and those rows hide.
      LiveChannel channel =
          (LiveChannel) CollectionsKt.getOrNull(channels, slot - CENTER + cursor);
      if (channel == null) {
        // INVISIBLE rather than GONE keeps the row's space, so the cursor row stays in the middle
        // at the list edges.
        views.getRoot().setVisibility(INVISIBLE);
        // Clearing the cached code and title means a channel with a code shown in this slot later
        // takes the full re-render path.
        rowChannelCode[slot] = null;
        rowProgramme[slot] = null;
        continue;
      }
      views.getRoot().setVisibility(VISIBLE);

      // Bit 1 marks the playing channel and bit 0 the middle slot; a playing channel under the
      // cursor gives 3.
      int state = 0;
      if (Objects.equals(channel.code, playing)) {
        state += 2;
      }
      if (slot == CENTER) {
        state += 1;
      }
      boolean sameChannel = Objects.equals(rowChannelCode[slot], channel.code);

      // Full re-render path: channel slot is now a different code.
      if (!sameChannel) {
        rowChannelCode[slot] = channel.code;
        views.number.setText(String.valueOf(channel.number));
        views.name.setText(CatalogText.formatChannelName(channel.name));
        String logoUrl = channel.logo;
        if (logoUrl == null) {
          // A logo still loading for the row's previous channel is cancelled first.
          CoilUtils.dispose(views.logo);
          views.logo.setImageDrawable(null);
        } else {
          ImageLoader loader = Coil.imageLoader(views.logo.getContext());
          ImageRequest.Builder request = new ImageRequest.Builder(views.logo.getContext());
          request.data(logoUrl);
          request.target(views.logo);
          request.transitionFactory(Transition.Factory.NONE);
          loader.enqueue(request.build());
        }
        // A new channel in the slot always gets restyled, even when its state bits equal those of
        // the previous channel.
        rowState[slot] = -1;
      }

      // The title is looked up on every refresh, so titles added to programmeTitles appear on the
      // next refresh even for an unchanged channel.
      String programme = null;
      if (showProgrammes) {
        programme = programmeTitles.get(channel.code);
        if (programme != null && programme.length() <= 0) {
          programme = null;
        }
      }
      // The subtitle is rewritten when either the channel or its title changed; GONE removes the
      // line from the row layout.
      if (!sameChannel || !Objects.equals(rowProgramme[slot], programme)) {
        rowProgramme[slot] = programme;
        views.subtitle.setText(programme == null ? "" : programme);
        views.subtitle.setVisibility(programme == null ? GONE : VISIBLE);
      }

      // Cheap path: identical state means tints + drawable are already right.
      if (rowState[slot] == state) {
        continue;
      }
      rowState[slot] = state;

      // When both bits are set, cursor styling wins over playing styling for every text colour and
      // for the background.
      boolean isCursor = (state & 1) != 0;
      boolean isPlaying = (state & 2) != 0;
      views.number.setTextColor(
          isCursor ? cursorTextColor : (isPlaying ? highlightColor : normalColor));
      views.name.setTextColor(isCursor ? cursorColor : (isPlaying ? highlightColor : secondaryColor));
      // Bold marks the playing channel even when it is under the cursor.
      views.name.setTypeface(null, isPlaying ? Typeface.BOLD : Typeface.NORMAL);
      views.subtitle.setTextColor(
          isCursor ? cursorTextColor : (isPlaying ? secondaryColor : normalColor));
      views.indicator.setVisibility(isPlaying ? VISIBLE : GONE);

      // A null background clears any cursor or playing background left from an earlier state.
      Drawable rowBg = null;
      if (isCursor) {
        rowBg = cursorDrawableState.newDrawable(getResources());
      } else if (isPlaying) {
        rowBg = playingDrawableState.newDrawable(getResources());
      }
      views.getRoot().setBackground(rowBg);
    }
    // Runs after every slot is updated, so the listener sees the final set of codes.
    notifyRowsIfChanged();
  }

  private void notifyRowsIfChanged() {
    // Copies the array into a new list in slot order, top to bottom, with null for each hidden
    // slot.
    ArrayList<String> codes = new ArrayList<>(Arrays.asList(rowChannelCode));
    if (!codes.equals(lastRows)) {
      // The same list instance is stored here and passed to the callback, so the next comparison
      // is made against the list exactly as it was sent.
      lastRows = codes;
      Function1<List<String>, kotlin.Unit> callback = onRowsChanged;
      if (callback != null) {
        callback.invoke(codes);
      }
    }
  }
}
