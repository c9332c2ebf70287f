/*
 * Caps a ScrollView's height at a fraction (0.76 by default) of an ancestor's height, so longer
 * content scrolls instead of growing past that share.
 */
package com.norromex.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.ScrollView;

import kotlin.jvm.internal.Intrinsics;

public final class MaxHeightScrollView extends ScrollView {
    public float maxHeightFraction = 0.76f;

    public final float getMaxHeightFraction() {
        return maxHeightFraction;
    }

    public final void setMaxHeightFraction(float fraction) {
        maxHeightFraction = fraction;
    }

    public MaxHeightScrollView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int referenceHeight;
        ViewParent directParent = getParent();
        View parentView = directParent instanceof View ? (View) directParent : null;
        if (parentView != null) {
            ViewParent parent = parentView.getParent();
            View grandparentView = (View) (parent instanceof View ? parent : null);
            // Uses the grandparent's height when the parent sits inside a View, and the parent's
            // height otherwise; with no View parent the reference is 0.
            referenceHeight = grandparentView != null ? grandparentView.getHeight() : parentView.getHeight();
        } else {
            referenceHeight = 0;
        }
        int maxHeight = (int) (((float) referenceHeight) * maxHeightFraction);
        // A 1000 px reference yields AT_MOST 760; a 0 reference, as before the first layout, keeps
        // the incoming spec.
        super.onMeasure(widthMeasureSpec, maxHeight > 0 ? View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST) : heightMeasureSpec);
    }
}
