/*
 * Draws a horizontal seek track, with a progress fill and a round thumb, for a ratio kept within
 * 0..1, and lets the user drag it by touch. setRatio clamps the value and redraws. onDraw reads
 * the ratio together with the dragging and focus state, which enlarge both track and thumb. Touch
 * input moves the ratio relative to where the drag began and reports it through the start, move
 * and stop callbacks. Accessibility sees the view as a SeekBar with a 0–100 percent range.
 */
package com.norromex.player;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityNodeInfo;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import kotlin.ranges.RangesKt;

public final class ScrubberView extends View {
    public final float density = getResources().getDisplayMetrics().density;
    /**
     * Hold the ratio and x-position at ACTION_DOWN; each move adds the finger's offset from
     * dragStartX, divided by the track width, to dragStartRatio.
     */
    public float dragStartRatio;
    public float dragStartX;
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL; moves and releases that arrive
     * without it are not handled.
     */
    public boolean dragging;
    public final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public float ratio;
    public final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF trackRect = new RectF();

    /**
     * Receives the ratio as a Float after each touch-driven change, including the first jump on
     * ACTION_DOWN.
     */
    public Function1 onScrubMove;

    public Function0 onScrubStart;

    /**
     * Receives the final ratio as a Float when a drag ends by release or by cancel.
     */
    public Function1 onScrubStop;

    public final Function1 getOnScrubMove() {
        return this.onScrubMove;
    }

    public final void setOnScrubMove(Function1 listener) {
        this.onScrubMove = listener;
    }

    public final Function0 getOnScrubStart() {
        return this.onScrubStart;
    }

    public final void setOnScrubStart(Function0 listener) {
        this.onScrubStart = listener;
    }

    public final Function1 getOnScrubStop() {
        return this.onScrubStop;
    }

    public final void setOnScrubStop(Function1 listener) {
        this.onScrubStop = listener;
    }

    public final float getRatio() {
        return ratio;
    }

    public ScrubberView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
        trackPaint.setColor(context.getColor(R.color.scrub_track));
        progressPaint.setColor(context.getColor(R.color.scrub_progress));
        thumbPaint.setColor(context.getColor(R.color.scrub_thumb));
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo accessibilityNodeInfo) {
        Intrinsics.checkNotNullParameter(accessibilityNodeInfo, "info");
        super.onInitializeAccessibilityNodeInfo(accessibilityNodeInfo);
        accessibilityNodeInfo.setClassName("android.widget.SeekBar");
        // Progress is reported as a percent: ratio 0.25 gives 25.
        accessibilityNodeInfo.setRangeInfo(AccessibilityNodeInfo.RangeInfo.obtain(AccessibilityNodeInfo.RangeInfo.RANGE_TYPE_PERCENT, 0.0f, 100.0f, this.ratio * 100.0f));
    }

    @Override
    public final void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // Redrawn because focus switches between the small and the enlarged track and thumb.
        invalidate();
    }

    public final void setRatio(float ratio) {
        // Out-of-range values are clamped, so 1.3 becomes 1.0 and -0.2 becomes 0.0; no callback
        // fires from here.
        this.ratio = RangesKt.coerceIn(ratio, 0.0f, 1.0f);
        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        boolean focused = this.dragging || isFocused();
        float trackHeight = (focused ? 7.0f : 4.0f) * this.density;
        float thumbSize = (focused ? 19.6f : 14.0f) * this.density;
        float thumbRadius = thumbSize / 2.0f;
        // The track is inset by the thumb radius on each side so the thumb stays inside the view
        // at 0 and at 1; at density 2, unfocused, the thumb is 28 px wide and the track starts 14
        // px after the left padding.
        float trackLeft = ((float) getPaddingLeft()) + thumbRadius;
        float trackRight = (((float) getWidth()) - ((float) getPaddingRight())) - thumbRadius;
        float centerY = ((float) getHeight()) / 2.0f;
        float halfTrack = trackHeight / 2.0f;
        this.trackRect.set(trackLeft, centerY - halfTrack, trackRight, centerY + halfTrack);
        canvas.drawRoundRect(this.trackRect, halfTrack, halfTrack, this.trackPaint);
        float thumbX = trackLeft + ((trackRight - trackLeft) * this.ratio);
        // The progress fill is skipped at ratio 0, where it would have no width.
        if (thumbX > trackLeft) {
            this.trackRect.set(trackLeft, centerY - halfTrack, thumbX, centerY + halfTrack);
            canvas.drawRoundRect(this.trackRect, halfTrack, halfTrack, this.progressPaint);
        }
        canvas.drawCircle(thumbX, centerY, thumbRadius, this.thumbPaint);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        Intrinsics.checkNotNullParameter(motionEvent, "event");
        boolean wasDragging = false;
        // Touch math always uses the enlarged thumb radius; dragging draws the enlarged size too,
        // so the track width here matches what is on screen during a drag.
        float thumbRadius = (19.6f * this.density) / 2.0f;
        float width = (((float) ((getWidth() - getPaddingLeft()) - getPaddingRight())) - (2.0f * thumbRadius)) - 0.0f;
        // A floor of 1 keeps the divisions below finite when the view is narrower than the thumb.
        if (width < 1.0f) {
            width = 1.0f;
        }
        int actionMasked = motionEvent.getActionMasked();
        if (actionMasked != MotionEvent.ACTION_DOWN) {
            if (actionMasked != MotionEvent.ACTION_UP) {
                if (actionMasked != MotionEvent.ACTION_MOVE) {
                    if (actionMasked != MotionEvent.ACTION_CANCEL) {
                        // Any other action goes to the default View handling.
                        return super.onTouchEvent(motionEvent);
                    }
                    if (this.dragging) {
                        wasDragging = true;
                    }
                    if (!wasDragging) {
                        return false;
                    }
                    this.dragging = false;
                    invalidate();
                    Function1 onStop = this.onScrubStop;
                    if (onStop != null) {
                        onStop.invoke(Float.valueOf(this.ratio));
                    }
                    return true;
                } else if (!this.dragging) {
                    return false;
                } else {
                    // The change is relative, not absolute: with a 500 px track, a drag that began
                    // at ratio 0.2 and moved 100 px right gives 0.2 + 100 / 500 = 0.4.
                    setRatio(this.dragStartRatio + ((motionEvent.getX() - this.dragStartX) / width));
                    Function1 onMove = this.onScrubMove;
                    if (onMove != null) {
                        onMove.invoke(Float.valueOf(this.ratio));
                    }
                    return true;
                }
            } else if (!this.dragging) {
                return false;
            } else {
                this.dragging = false;
                invalidate();
                Function1 onStop = this.onScrubStop;
                if (onStop != null) {
                    onStop.invoke(Float.valueOf(this.ratio));
                }
                return true;
            }
        } else {
            ViewParent parent = getParent();
            if (parent != null) {
                // Stops a scrolling parent from taking over the gesture once the drag has begun.
                parent.requestDisallowInterceptTouchEvent(true);
            }
            this.dragStartX = motionEvent.getX();
            // The ratio first jumps to the touched point: x minus the left padding and thumb
            // radius, divided by the track width, clamped to 0..1.
            setRatio(this.dragStartRatio = RangesKt.coerceIn((((motionEvent.getX() - ((float) getPaddingLeft())) - thumbRadius) / width) - 0.0f, 0.0f, 1.0f));
            this.dragging = true;
            Function0 onStart = this.onScrubStart;
            if (onStart != null) {
                onStart.invoke();
            }
            Function1 onMove = this.onScrubMove;
            if (onMove != null) {
                onMove.invoke(Float.valueOf(this.ratio));
            }
            return true;
        }
    }
}
