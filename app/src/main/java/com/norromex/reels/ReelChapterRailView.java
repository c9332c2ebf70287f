/*
 * Shows a seven-row window of chapters with the cursor's chapter in the middle row. It uses the
 * same overlay layout as the channel zapper, but its caption rows hold a chapter number and an
 * optional title. The constructor inflates the layout and seven rows once; callers assign chapters
 * and cursor, and moveCursor and setPlaying then drive refreshRows. refreshRows re-renders a row's
 * text only when the chapter index in that slot changed (tracked in rowChapterIndex), and restyles
 * colours and background only when the slot's cursor/playing bits changed (tracked in rowState).
 */
package com.norromex.reels;

import app.browse.views.CaptionRowBinding;
import app.browse.views.ImageRowBinding;

import androidx.viewbinding.ViewBindings;

import app.reels.ChapterPatterns;
import app.reels.ReelChapter;

import kotlin.collections.CollectionsKt;

import kotlin.ranges.RangesKt;

import com.norromex.R;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import app.util.AppHelpers;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import kotlin.text.Regex;
import kotlin.text.StringsKt;

/**
 * Chapter rail overlay. The view mirrors the live zapper's 7-row windowed
 * shape, with the cursor on the middle row, but renders chapter numbers and
 * titles instead of channels.
 */
public final class ReelChapterRailView extends FrameLayout {

  private static final int WINDOW = 7;
  /**
   * CENTER is 3, so three chapters sit above the middle row and three below it.
   */
  private static final int CENTER = WINDOW / 2;

  public final ArrayList<CaptionRowBinding> rows;
  public final ImageRowBinding binding;
  public final int highlightColor;
  public final int normalColor;
  public final int playingColor;
  public final int dimColor;
  public final int cursorTextColor;
  public final int dimTextColor;
  // Row background states; each row gets its own Drawable via newDrawable().
  public final Drawable.ConstantState playingDrawableState;
  public final Drawable.ConstantState cursorDrawableState;

  // Last applied state per row (bit 0: cursor, bit 1: playing; -1 forces a
  // restyle) and the chapter index each row currently shows (-1 when none).
  public final int[] rowState = new int[WINDOW];
  public final int[] rowChapterIndex = new int[WINDOW];

  /**
   * Held as Object but cast to List and Collection wherever it is read, so it must be a List of
   * ReelChapter. Assigning it redraws nothing; refreshRows must follow.
   */
  public Object chapters = CollectionsKt.emptyList();
  public int cursor; // index within `chapters`
  /**
   * -1 matches no row, because row indices are never negative.
   */
  public int playingPosition = -1;

  {
    // Runs right after the superclass constructor, so getContext() is available. The -1 fills make
    // the first refresh render and style every visible row.
    highlightColor = getContext().getColor(R.color.rebelplayer_primary);
    normalColor = getContext().getColor(R.color.rebelplayer_on_surface);
    playingColor = getContext().getColor(R.color.rebelplayer_on_surface_variant);
    dimColor = getContext().getColor(R.color.rebelplayer_outline);
    cursorTextColor = getContext().getColor(R.color.rebelplayer_on_primary);
    dimTextColor = getContext().getColor(R.color.rebelplayer_on_primary_dark);
    playingDrawableState =
        getContext().getDrawable(R.drawable.rebelplayer_zapper_row_playing).getConstantState();
    cursorDrawableState =
        getContext().getDrawable(R.drawable.rebelplayer_zapper_row_cursor).getConstantState();
    java.util.Arrays.fill(rowState, -1);
    java.util.Arrays.fill(rowChapterIndex, -1);
  }

  public ReelChapterRailView(android.content.Context context, AttributeSet attrs) {
    super(context, attrs);
    LayoutInflater.from(context).inflate(R.layout.rebelplayer_guide_zapper, this);
    // Resolve the overlay's views; the first missing one is reported.
    int missingId = R.id.arrow_down;
    ImageView arrowDown = ViewBindings.findChildViewById(this, R.id.arrow_down);
    if (arrowDown != null) {
      missingId = R.id.arrow_up;
      ImageView arrowUp = ViewBindings.findChildViewById(this, R.id.arrow_up);
      if (arrowUp != null) {
        missingId = R.id.zapper_frame;
        // zapper_frame, zapper_title and body are only checked for presence.
        if (ViewBindings.findChildViewById(this, R.id.zapper_frame) != null) {
          missingId = R.id.zapper_divider;
          View separator = ViewBindings.findChildViewById(this, R.id.zapper_divider);
          if (separator != null) {
            missingId = R.id.zapper_title;
            if (ViewBindings.findChildViewById(this, R.id.zapper_title) != null) {
              missingId = R.id.body;
              if (ViewBindings.findChildViewById(this, R.id.body) != null) {
                missingId = R.id.rows;
                LinearLayout container = ViewBindings.findChildViewById(this, R.id.rows);
                if (container != null) {
                  binding = new ImageRowBinding(this, arrowDown, arrowUp, separator, container);
                  LayoutInflater inflater = LayoutInflater.from(context);
                  // Caption rows use their own fixed height dimension; each row after the first
                  // gets a 4 dp top gap.
                  int height = getResources()
                      .getDimensionPixelSize(R.dimen.rebelplayer_guide_caption_row_height);
                  int margin = AppHelpers.dpToPx(context, 4);
                  ArrayList<CaptionRowBinding> list = new ArrayList<>(WINDOW);
                  for (int slot = 0; slot < WINDOW; slot++) {
                    View rowView = inflater.inflate(
                        R.layout.rebelplayer_guide_caption_row, binding.container, false);
                    // A caption row needs only a title view and a number view; a missing one is
                    // reported the same way as the overlay's views.
                    int rowMissingId = R.id.row_name;
                    TextView titleText = ViewBindings.findChildViewById(rowView, R.id.row_name);
                    if (titleText != null) {
                      rowMissingId = R.id.row_number;
                      // subtitleText is bound to row_number and shows the chapter number.
                      TextView subtitleText =
                          ViewBindings.findChildViewById(rowView, R.id.row_number);
                      if (subtitleText != null) {
                        LinearLayout rowLayout = (LinearLayout) rowView;
                        CaptionRowBinding row =
                            new CaptionRowBinding(rowLayout, titleText, subtitleText);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
                        if (slot > 0) {
                          lp.topMargin = margin;
                        }
                        binding.container.addView(rowLayout, lp);
                        list.add(row);
                        continue;
                      }
                    }
                    throw new NullPointerException("Missing required view with ID: "
                        .concat(rowView.getResources().getResourceName(rowMissingId)));
                  }
                  rows = list;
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

  /** The cursor's chapter position, or null when it is outside the chapter list. */
  public final Integer getCursorChapterPosition() {
    // Returns the raw cursor only when it lies in 0..size-1. refreshRows clamps an out-of-range
    // cursor for display, but this method still reports null for it.
    int cursorPosition = cursor;
    if (cursorPosition < 0 || cursorPosition >= ((Collection) chapters).size()) {
      return null;
    }
    return cursorPosition;
  }

  public final void setPlaying(int position) {
    // An unchanged position returns early; while the view is not VISIBLE, a new position is only
    // stored.
    if (playingPosition == position) {
      return;
    }
    playingPosition = position;
    if (getVisibility() == VISIBLE) {
      refreshRows();
    }
  }

  public final void moveCursor(int delta) {
    if (((List) chapters).isEmpty()) {
      return;
    }
    // Same clamping as the zapper: with 5 chapters and cursor 4, any positive delta returns
    // without a refresh.
    int target = RangesKt.coerceIn(cursor + delta, 0, ((List) chapters).size() - 1);
    if (target == cursor) {
      return;
    }
    cursor = target;
    refreshRows();
  }

  public final void refreshRows() {
    int size = ((List) chapters).size();
    binding.arrowUp.setImageTintList(
        ColorStateList.valueOf(cursor <= 0 ? dimColor : normalColor));
    binding.arrowDown.setImageTintList(
        ColorStateList.valueOf(cursor < size - 1 ? normalColor : dimColor));

    for (int slot = 0; slot < rows.size(); slot++) {
      CaptionRowBinding views = rows.get(slot);
      // The cursor is clamped for display. With 5 chapters and cursor 9, expectedCursor is 4, so
      // slot 3 shows index 4, and slots 4 to 6 map to 5 to 7 and hide.
      int expectedCursor = size <= 0 ? 0 : RangesKt.coerceIn(cursor, 0, size - 1);
      Integer index = size <= 0 || expectedCursor - CENTER + slot < 0 || expectedCursor - CENTER + slot >= size
          ? null
          : expectedCursor - CENTER + slot;
      ReelChapter chapter =
          index == null ? null : (ReelChapter) CollectionsKt.getOrNull((List) chapters, index);
      if (chapter == null) {
        // INVISIBLE keeps the row's space, so the middle row stays centred.
        views.rowLayout.setVisibility(INVISIBLE);
        // Resetting to -1 sends the next chapter shown in this slot through the full re-render and
        // restyle path.
        rowChapterIndex[slot] = -1;
        continue;
      }
      views.rowLayout.setVisibility(VISIBLE);

      int state = 0;
      if (slot == CENTER) {
        state += 1;
      }
      // Compares the slot's list index with playingPosition, so the playing chapter is matched by
      // its position in the list, not by its chapter number.
      if (Objects.equals(index, playingPosition)) {
        state += 2;
      }
      int prevChapterIndex = rowChapterIndex[slot];

      // Full re-render path: chapter for this slot changed since last refresh.
      if (index == null || prevChapterIndex != index) {
        rowChapterIndex[slot] = index;
        // The number shown is chapter.number, which need not equal the list position.
        int chapterNumber = chapter.number;
        views.subtitleText.setText(String.valueOf(chapterNumber));
        Regex pattern = ChapterPatterns.chapterLabel;
        // A null name becomes empty and is then hidden; any other name has surrounding whitespace
        // trimmed.
        String title = chapter.name == null ? null : StringsKt.trim((CharSequence) chapter.name).toString();
        if (title == null) {
          title = "";
        }
        if (title.length() != 0) {
          // ChapterPatterns.chapterLabel matches are replaced with spaces only for this test. If
          // no ChapterPatterns.letter match remains, the title is hidden; a title that passes is
          // shown trimmed, not collapsed.
          String collapsed = pattern.replace(title, " ");
          if (!ChapterPatterns.letter.containsMatchIn(collapsed)) {
            title = null;
          }
        } else {
          title = null;
        }
        views.titleText.setText(title == null ? "" : title);
        views.titleText.setVisibility(title != null ? VISIBLE : GONE);
        // The spoken description gives the chapter number and the chapter count at the time the
        // row was rendered.
        views.rowLayout.setContentDescription(getContext().getString(
            R.string.rebelplayer_reel_chapter_zapper_row_description, chapterNumber, size));
        // A new chapter in the slot always gets restyled, even when its state bits are unchanged.
        rowState[slot] = -1;
      }

      // Cheap path: state unchanged, colours and background are already right.
      if (rowState[slot] == state) {
        continue;
      }
      rowState[slot] = state;

      // When both bits are set, cursor colours and the cursor background win over the playing
      // ones.
      boolean isCursor = (state & 1) != 0;
      boolean isPlaying = (state & 2) != 0;
      views.subtitleText.setTextColor(
          isCursor ? cursorTextColor : (isPlaying ? highlightColor : normalColor));
      views.titleText.setTextColor(
          isCursor ? dimTextColor : (isPlaying ? playingColor : normalColor));

      Drawable rowBg = null;
      if (isCursor) {
        rowBg = cursorDrawableState.newDrawable(getResources());
      } else if (isPlaying) {
        rowBg = playingDrawableState.newDrawable(getResources());
      }
      // A null background removes any cursor or playing background left from an earlier state.
      views.rowLayout.setBackground(rowBg);
    }
  }
}
