package com.norromex.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import kotlin.collections.CollectionsKt;

import app.browse.ClickDispatcher;

import java.util.ArrayList;
import java.util.ListIterator;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import app.player.SheetAnimator;
import app.player.TrackInfo;

import androidx.viewbinding.ViewBindings;

/**
 * A bottom sheet that lists tracks. Closing fades the scrim and slides the sheet down.
 */
public final class TrackSheetView extends FrameLayout {
    public static final int STABILITY = 0;
    public final TrackSheetBinding binding;
    public final float density;
    public boolean isClosing;
    public boolean isOpen;

    public Function0 onClosed;

    public final Function0 getOnClosed() {
        return this.onClosed;
    }

    public final void setOnClosed(Function0 function0) {
        this.onClosed = function0;
    }

    public TrackSheetView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
        LayoutInflater.from(context).inflate(2131624161, this);
        // i holds the ID of the next required view so the exception can name it. All four views
        // are required.
        int i = 2131427426;
        View view2 = ViewBindings.findChildViewById(this, 2131427426);
        if (view2 != null) {
            i = 2131427502;
            LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(this, 2131427502);
            if (linearLayout2 != null) {
                i = 2131427682;
                View view = ViewBindings.findChildViewById(this, 2131427682);
                if (view != null) {
                    i = 2131427931;
                    LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(this, 2131427931);
                    if (linearLayout != null) {
                        this.binding = new TrackSheetBinding(this, view2, linearLayout2, view, linearLayout);
                        this.density = getResources().getDisplayMetrics().density;
                        // Clickable views consume taps, so taps on the sheet do not fall through
                        // to views beneath it.
                        setClickable(true);
                        view2.setOnClickListener(new ClickDispatcher(this, 3));
                        linearLayout.setClickable(true);
                        return;
                    }
                }
            }
        }
        String nameForResourceId = getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(nameForResourceId));
    }

    public final void close() {
        // Runs only while visible (0) and not already closing, so repeated calls do not restart
        // the 260 ms animations. The sheet slides down by its own height.
        if (getVisibility() == 0 && !this.isClosing) {
            this.isClosing = true;
            ((View) this.binding.scrim).animate().alpha(0.0f).setDuration(260L).start();
            View sheet = (LinearLayout) this.binding.sheet;
            sheet.animate().translationY((float) sheet.getHeight()).setDuration(260L).setInterpolator(new AccelerateInterpolator()).withEndAction(new SheetAnimator(this, 0)).start();
        }
    }

    /**
     * Flattens two levels: the children of each LinearLayout row inside tracks. Non-LinearLayout
     * rows are skipped.
     */
    public final ArrayList<View> collectTrackViews() {
        ArrayList<View> arrayList = new ArrayList<>();
        int childCount = ((LinearLayout) this.binding.tracks).getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = ((LinearLayout) this.binding.tracks).getChildAt(i);
            LinearLayout linearLayout = childAt instanceof LinearLayout ? (LinearLayout) childAt : null;
            if (linearLayout != null) {
                int childCount2 = linearLayout.getChildCount();
                for (int i2 = 0; i2 < childCount2; i2++) {
                    arrayList.add(linearLayout.getChildAt(i2));
                }
            }
        }
        return arrayList;
    }

    /**
     * Focuses the last view, scanning from the end, whose tag is a selected TrackInfo. Otherwise
     * it falls back to the first track view.
     */
    public final void focusSelectedTrack() {
        Object obj;
        ArrayList<View> collectTrackViews = collectTrackViews();
        ListIterator listIterator = collectTrackViews.listIterator(collectTrackViews.size());
        while (true) {
            obj = null;
            if (!listIterator.hasPrevious()) {
                break;
            }
            Object previous = listIterator.previous();
            Object tag = ((View) previous).getTag();
            TrackInfo trackInfo = null;
            if (tag instanceof TrackInfo) {
                trackInfo = (TrackInfo) tag;
                obj = trackInfo;
            }
            if (obj != null && trackInfo.selected) {
                obj = previous;
                break;
            }
        }
        View view = (View) obj;
        if (view == null) {
            view = (View) CollectionsKt.firstOrNull(collectTrackViews);
        }
        if (view != null) {
            view.requestFocus();
        }
    }

    /** Whether the sheet takes focus once shown (and after its rows are rebuilt). */
    public boolean restoresFocus;

    /** Shows the sheet: the scrim fades in and the sheet slides up (SheetAnimator 1), after close too. */
    public final void open(boolean restoresFocus) {
        this.restoresFocus = restoresFocus;
        this.isClosing = false;
        this.isOpen = true;
        this.binding.sheet.animate().cancel();
        this.binding.scrim.setAlpha(0.0f);
        this.binding.scrim.animate().alpha(1.0f).setDuration(260L).start();
        setVisibility(0);
        post(new SheetAnimator(this, 1));
    }

    public final void onShown() {
        if (this.restoresFocus) {
            focusSelectedTrack();
        }
    }
}
