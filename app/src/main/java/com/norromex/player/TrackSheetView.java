/*
 * Shows an overlay sheet of track options over a dimming scrim. open makes the view visible, fades
 * the scrim in and posts SheetAnimator 1. close fades the scrim out and slides the sheet down by
 * its own height, passing the end of the slide to SheetAnimator 0. isClosing blocks repeat closes
 * until open clears it. The options are the children of the LinearLayout rows inside the tracks
 * container, and focusSelectedTrack moves focus to the selected one through the TrackInfo tag the
 * options carry.
 */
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

public final class TrackSheetView extends FrameLayout {
    public final TrackSheetBinding binding;
    public final float density;
    /**
     * Set by close and cleared by open, so each closing runs its animations once.
     */
    public boolean isClosing;
    public boolean isOpen;

    public Function0 onClosed;

    public final Function0 getOnClosed() {
        return this.onClosed;
    }

    public final void setOnClosed(Function0 listener) {
        this.onClosed = listener;
    }

    public TrackSheetView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
        LayoutInflater.from(context).inflate(R.layout.track_sheet, this);
        // missingId holds the ID of the next required view so the exception can name it. All four views
        // are required.
        int missingId = R.id.backdrop;
        View scrim = ViewBindings.findChildViewById(this, R.id.backdrop);
        if (scrim != null) {
            missingId = R.id.content;
            LinearLayout tracks = (LinearLayout) ViewBindings.findChildViewById(this, R.id.content);
            if (tracks != null) {
                missingId = R.id.sheet_handle;
                View handle = ViewBindings.findChildViewById(this, R.id.sheet_handle);
                if (handle != null) {
                    missingId = R.id.body;
                    LinearLayout sheet = (LinearLayout) ViewBindings.findChildViewById(this, R.id.body);
                    if (sheet != null) {
                        this.binding = new TrackSheetBinding(this, scrim, tracks, handle, sheet);
                        this.density = getResources().getDisplayMetrics().density;
                        // Clickable views consume the touches they receive, so taps on the sheet
                        // stop there instead of passing to views below it.
                        setClickable(true);
                        scrim.setOnClickListener(new ClickDispatcher(this, 3));
                        sheet.setClickable(true);
                        return;
                    }
                }
            }
        }
        String nameForResourceId = getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(nameForResourceId));
    }

    public final void close() {
        // Only a visible sheet that is not already closing starts the 260 ms exit.
        if (getVisibility() == View.VISIBLE && !this.isClosing) {
            this.isClosing = true;
            this.binding.scrim.animate().alpha(0.0f).setDuration(260L).start();
            View sheet = this.binding.sheet;
            // Sliding by the sheet's measured height moves it fully below its resting place.
            sheet.animate().translationY((float) sheet.getHeight()).setDuration(260L).setInterpolator(new AccelerateInterpolator()).withEndAction(new SheetAnimator(this, 0)).start();
        }
    }

    public final ArrayList<View> collectTrackViews() {
        // Flattens two levels: each LinearLayout row contributes its children in order, so rows of
        // 3 and 2 give 5 views; children of tracks that are not LinearLayouts add nothing.
        ArrayList<View> trackViews = new ArrayList<>();
        int childCount = this.binding.tracks.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View row = this.binding.tracks.getChildAt(i);
            LinearLayout rowLayout = row instanceof LinearLayout ? (LinearLayout) row : null;
            if (rowLayout != null) {
                int rowChildCount = rowLayout.getChildCount();
                for (int j = 0; j < rowChildCount; j++) {
                    trackViews.add(rowLayout.getChildAt(j));
                }
            }
        }
        return trackViews;
    }

    public final void focusSelectedTrack() {
        Object match;
        ArrayList<View> trackViews = collectTrackViews();
        // Walks backwards, so when several views are tagged as selected the last one wins; views
        // without a TrackInfo tag are skipped.
        ListIterator listIterator = trackViews.listIterator(trackViews.size());
        while (true) {
            match = null;
            if (!listIterator.hasPrevious()) {
                break;
            }
            Object previous = listIterator.previous();
            Object tag = ((View) previous).getTag();
            TrackInfo trackInfo = null;
            if (tag instanceof TrackInfo) {
                trackInfo = (TrackInfo) tag;
                match = trackInfo;
            }
            if (match != null && trackInfo.selected) {
                match = previous;
                break;
            }
        }
        View view = (View) match;
        if (view == null) {
            // With no selected track, focus falls to the first option; with no options at all,
            // nothing is focused.
            view = (View) CollectionsKt.firstOrNull(trackViews);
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
        // Cancelling the sheet's animation stops a close that is still in progress before the
        // sheet is shown again.
        this.binding.sheet.animate().cancel();
        this.binding.scrim.setAlpha(0.0f);
        this.binding.scrim.animate().alpha(1.0f).setDuration(260L).start();
        setVisibility(View.VISIBLE);
        // Posted so SheetAnimator 1 runs on a later main-thread pass, after the visibility change
        // above.
        post(new SheetAnimator(this, 1));
    }

    public final void onShown() {
        // Focus moves only when the last call to open asked for it.
        if (this.restoresFocus) {
            focusSelectedTrack();
        }
    }
}
