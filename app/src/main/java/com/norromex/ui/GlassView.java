/*
 * Draws a frosted backdrop. On API 31 and up it blurs its own output with a 24 pixel RenderEffect,
 * and each frame paints a source view under itself, lined up in window coordinates, then washes it
 * with the tint color; below 31 it only fills the solid color. To follow the source, a pre-draw
 * listener stays on the source's tree observer from attach or setSource until detach or the next
 * setSource.
 */
package com.norromex.ui;

import app.rows.GlassRedrawListener;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

public final class GlassView extends View {
    /**
     * Fixed at construction; it decides whether the blur is set and which drawing path onDraw
     * takes.
     */
    public final boolean renderEffectSupported;
    public View source;
    public int tint;
    public int solid;
    /**
     * Reused with sourceLocation as getLocationInWindow buffers so onDraw allocates nothing per
     * frame.
     */
    public final int[] ownLocation;
    public final int[] sourceLocation;
    /**
     * The observer the listener was added to, kept so the listener is removed from that same
     * object later.
     */
    public ViewTreeObserver observer;
    public final GlassRedrawListener preDrawListener;

    public GlassView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.renderEffectSupported = (Build.VERSION.SDK_INT >= 31);
        this.ownLocation = new int[2];
        this.sourceLocation = new int[2];
        this.preDrawListener = new GlassRedrawListener(this);
        if (this.renderEffectSupported) {
            this.setRenderEffect(android.graphics.RenderEffect.createBlurEffect(24f, 24f, Shader.TileMode.CLAMP));
        }
    }

    public final int getSolid() {
        return this.solid;
    }

    public final View getSource() {
        return this.source;
    }

    public final int getTint() {
        return this.tint;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration needs both attachment and a source; a source given while already attached
        // is registered by setSource instead.
        if (this.renderEffectSupported) {
            final View source = this.source;
            if (source != null) {
                final ViewTreeObserver sourceObserver;
                if ((sourceObserver = source.getViewTreeObserver()).isAlive()) {
                    sourceObserver.addOnPreDrawListener(this.preDrawListener);
                }
                this.observer = sourceObserver;
            }
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        final ViewTreeObserver observer = this.observer;
        if (observer != null && observer.isAlive()) {
            observer.removeOnPreDrawListener(this.preDrawListener);
        }
        this.observer = null;
        super.onDetachedFromWindow();
    }

    @Override
    public final void onDraw(final Canvas canvas) {
        if (!this.renderEffectSupported) {
            // A zero color skips the fill; on this path neither the source nor the tint is drawn.
            if (this.solid != 0) {
                canvas.drawColor(this.solid);
            }
            return;
        }
        // Paint the source view under this one, shifted so both line up in window coordinates.
        final View source;
        // The source is skipped while hidden or before it has a width, leaving only the tint.
        if ((source = this.source) != null && source.isShown() && source.getWidth() > 0) {
            final int[] ownLocation = this.ownLocation;
            this.getLocationInWindow(ownLocation);
            final int[] sourceLocation = this.sourceLocation;
            source.getLocationInWindow(sourceLocation);
            final int save = canvas.save();
            // With the glass at window x 100 and the source at x 0, the canvas moves by -100, so
            // the source pixel at x 100 lands at the glass's x 0.
            canvas.translate(sourceLocation[0] - ownLocation[0], sourceLocation[1] - ownLocation[1]);
            source.draw(canvas);
            canvas.restoreToCount(save);
        }
        if (this.tint != 0) {
            canvas.drawColor(this.tint);
        }
    }

    public final void setSolid(final int solid) {
        this.solid = solid;
        this.invalidate();
    }

    public final void setSource(final View source) {
        final ViewTreeObserver oldObserver;
        // The old registration is removed first, so the listener is not left on a previous
        // source's tree.
        if ((oldObserver = this.observer) != null && oldObserver.isAlive()) {
            oldObserver.removeOnPreDrawListener(this.preDrawListener);
        }
        this.observer = null;
        this.source = source;
        // While detached or below API 31 only the field changes; onAttachedToWindow registers the
        // listener later.
        if (this.isAttachedToWindow() && this.renderEffectSupported) {
            final GlassView glassView = this;
            final View newSource;
            if ((newSource = glassView.source) != null) {
                final ViewTreeObserver newObserver;
                if ((newObserver = newSource.getViewTreeObserver()).isAlive()) {
                    newObserver.addOnPreDrawListener(glassView.preDrawListener);
                }
                glassView.observer = newObserver;
            }
        }
        this.invalidate();
    }

    public final void setTint(final int tint) {
        this.tint = tint;
        this.invalidate();
    }
}
