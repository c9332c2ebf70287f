package com.norromex.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.ScrollView;

import kotlin.jvm.internal.Intrinsics;

/**
 * A ScrollView whose height is capped at a fraction of its grandparent's height. It uses the
 * parent's height when there is no grandparent view.
 */
public final class MaxHeightScrollView extends ScrollView {
    public float maxHeightFraction = 0.76f;

    public final float getMaxHeightFraction() {
        return maxHeightFraction;
    }

    public final void setMaxHeightFraction(float f) {
        maxHeightFraction = f;
    }

    public MaxHeightScrollView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    @Override
    public final void onMeasure(int i, int i2) {
        int i3;
        ViewParent directParent = getParent();
        View view = directParent instanceof View ? (View) directParent : null;
        if (view != null) {
            ViewParent parent = view.getParent();
            View view2 = (View) (parent instanceof View ? parent : null);
            i3 = view2 != null ? view2.getHeight() : view.getHeight();
        } else {
            i3 = 0;
        }
        // A reference height of 1000 px with 0.76 gives a cap of 760 px, applied as AT_MOST
        // (Integer.MIN_VALUE). A zero cap, before layout or with a fraction of 0 or less, keeps
        // the original height spec.
        int maxHeight = (int) (((float) i3) * maxHeightFraction);
        super.onMeasure(i, maxHeight > 0 ? View.MeasureSpec.makeMeasureSpec(maxHeight, Integer.MIN_VALUE) : i2);
    }
}
