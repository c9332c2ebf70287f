/*
 * Draws a horizontal progress bar along the bottom padding edge and lets the user drag it, keeping
 * the position as a ratio in 0..1. setRatio clamps the value and redraws. onTouchEvent turns
 * finger x positions into ratios, sets scrubbing, and calls the start, move and stop callbacks in
 * that order. While scrubbing is set, onDraw thickens the track and adds a thumb. Accessibility
 * services see the view as a seek bar that reports a percentage.
 */
package com.norromex.reels;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityNodeInfo;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.ranges.RangesKt;

import com.norromex.R;

/**
 * Hand-rolled horizontal progress bar. A thin idle track grows into a thicker
 * track with a round thumb while the user drags it, reporting the scrub
 * position as a 0..1 ratio.
 */
public final class ReelProgressView extends View {

  /**
   * Pixels per dp, used to convert the fixed dp sizes in onDraw.
   */
  public final float density = getResources().getDisplayMetrics().density;
  public final Paint trackPaint;
  public final Paint progressPaint;
  public final Paint thumbPaint;
  /**
   * Reused for every rounded rectangle drawn, so onDraw allocates nothing.
   */
  public final RectF bounds = new RectF();
  public float ratio;
  /**
   * True from a touch down until the matching up or cancel; it selects the thick track and the
   * thumb.
   */
  public boolean scrubbing;
  public Function0<kotlin.Unit> onScrubStart;
  public Function1<Float, kotlin.Unit> onScrubMove;
  public Function1<Float, kotlin.Unit> onScrubStop;

  {
    Context ctx = getContext();
    Paint paint;
    paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setColor(ctx.getColor(R.color.rebelplayer_scrim));
    trackPaint = paint;
    paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setColor(ctx.getColor(R.color.scrub_progress));
    progressPaint = paint;
    paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setColor(ctx.getColor(R.color.rebelplayer_primary));
    thumbPaint = paint;
  }

  public ReelProgressView(Context context, android.util.AttributeSet attrs) {
    super(context, attrs);
  }

  public final Function1<Float, kotlin.Unit> getOnScrubMove() {
    return onScrubMove;
  }

  public final Function0<kotlin.Unit> getOnScrubStart() {
    return onScrubStart;
  }

  public final Function1<Float, kotlin.Unit> getOnScrubStop() {
    return onScrubStop;
  }

  public final float getRatio() {
    return ratio;
  }

  @Override
  public final void onDraw(Canvas canvas) {
    // Track is 2.5 dp tall when idle and 6 dp while scrubbing; the thumb is 12 dp.
    float trackHeightDp = scrubbing ? 6.0F : 2.5F;
    // At density 2 while scrubbing, this gives a 12 px track with a 6 px corner radius, which
    // makes the ends fully round.
    float trackHeightPx = trackHeightDp * density;
    float radiusPx = trackHeightPx / 2f;

    float trackLeft = getPaddingLeft();
    float trackRight = getWidth() - getPaddingRight();
    float trackBottom = getHeight() - getPaddingBottom();
    // The track sits on the bottom padding edge and grows upward when it thickens.
    float trackTop = trackBottom - trackHeightPx;

    bounds.set(trackLeft, trackTop, trackRight, trackBottom);
    canvas.drawRoundRect(bounds, radiusPx, radiusPx, trackPaint);

    // With a 200 px track, no padding and ratio 0.5, fillRight is 100; at ratio 0 nothing is
    // filled.
    float fillRight = trackLeft + (trackRight - trackLeft) * ratio;
    if (fillRight > trackLeft) {
      bounds.set(trackLeft, trackTop, fillRight, trackBottom);
      canvas.drawRoundRect(bounds, radiusPx, radiusPx, progressPaint);
    }

    if (scrubbing) {
      float thumbRadiusPx = 12f * density / 2f;
      // The thumb has a 6 dp radius and is centred vertically on the track at the end of the
      // filled part.
      canvas.drawCircle(fillRight, trackTop + radiusPx, thumbRadiusPx, thumbPaint);
    }
  }

  @Override
  public final void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
    super.onInitializeAccessibilityNodeInfo(info);
    // Reports a seek bar with a 0 to 100 percent range, so accessibility services read the
    // position as a percentage.
    info.setClassName("android.widget.SeekBar");
    info.setRangeInfo(AccessibilityNodeInfo.RangeInfo.obtain(AccessibilityNodeInfo.RangeInfo.RANGE_TYPE_PERCENT, 0f, 100f, ratio * 100f));
  }

  @Override
  public final boolean onTouchEvent(MotionEvent event) {
    // Clamped to at least 1 px so a zero-width view does not divide by zero below.
    int trackWidthPx = getWidth() - getPaddingLeft() - getPaddingRight();
    if (trackWidthPx < 1) {
      trackWidthPx = 1;
    }

    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        ViewParent parent = getParent();
        if (parent != null) {
          // Stops scrolling parents from intercepting the rest of the gesture.
          parent.requestDisallowInterceptTouchEvent(true);
        }
        scrubbing = true;
        // Example: with left padding 10, a 190 px track and touch x 105, the ratio is (105-10)/190
        // = 0.5; touches past either end clamp to 0 or 1.
        setRatio(RangesKt.coerceIn((event.getX() - getPaddingLeft()) / trackWidthPx, 0f, 1f));
        // The start callback fires before the first move, and that move carries the touch-down
        // ratio.
        Function0<kotlin.Unit> start = onScrubStart;
        if (start != null) {
          start.invoke();
        }
        Function1<Float, kotlin.Unit> move = onScrubMove;
        if (move != null) {
          move.invoke(ratio);
        }
        return true;
      case MotionEvent.ACTION_MOVE:
        // Moves that did not follow a down on this view are not handled.
        if (!scrubbing) {
          return false;
        }
        setRatio(RangesKt.coerceIn((event.getX() - getPaddingLeft()) / trackWidthPx, 0f, 1f));
        Function1<Float, kotlin.Unit> moveCallback = onScrubMove;
        if (moveCallback != null) {
          moveCallback.invoke(ratio);
        }
        return true;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        if (!scrubbing) {
          return false;
        }
        scrubbing = false;
        // Redraws so the track shrinks back and the thumb disappears.
        invalidate();
        // A cancel also reports stop, with the last ratio reached.
        Function1<Float, kotlin.Unit> stop = onScrubStop;
        if (stop != null) {
          stop.invoke(ratio);
        }
        return true;
      default:
        return super.onTouchEvent(event);
    }
  }

  public final void setOnScrubMove(Function1<Float, kotlin.Unit> callback) {
    onScrubMove = callback;
  }

  public final void setOnScrubStart(Function0<kotlin.Unit> action) {
    onScrubStart = action;
  }

  public final void setOnScrubStop(Function1<Float, kotlin.Unit> callback) {
    onScrubStop = callback;
  }

  public final void setRatio(float value) {
    // Clamps so onDraw never fills past the track; callers may pass out-of-range values.
    ratio = RangesKt.coerceIn(value, 0f, 1f);
    invalidate();
  }
}
