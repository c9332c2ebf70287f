/*
 * Holds the track sheet's views in final fields set once by the constructor, so callers reach the
 * scrim, sheet, handle and track rows without looking each one up.
 */
package com.norromex.player;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/** TrackSheetView's binding (layout track_sheet): the scrim, the sheet and its track rows. */
public final class TrackSheetBinding {
    public final FrameLayout root;
    public final View scrim;
    public final LinearLayout tracks;
    public final View handle;
    public final LinearLayout sheet;

    public TrackSheetBinding(FrameLayout root, View scrim, LinearLayout tracks, View handle, LinearLayout sheet) {
        this.root = root;
        this.scrim = scrim;
        this.tracks = tracks;
        this.handle = handle;
        this.sheet = sheet;
    }
}
