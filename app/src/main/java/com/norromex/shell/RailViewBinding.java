/*
 * Holds the rail's views in final fields set once by the constructor; panel, frame and clipPanel
 * all refer to the same FrameLayout, so a change made through one is seen through the others.
 */
package com.norromex.shell;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.norromex.ui.GlassView;

/** TvRailView's binding (layout rail_view); frame and clipPanel are the clipped panel too. */
public final class RailViewBinding {
    public final View root;
    public final LinearLayout topItems;
    public final FrameLayout bottomItems;
    public final GlassView glass;
    public final FrameLayout panel;
    public final FrameLayout frame;
    public final FrameLayout clipPanel;
    public final View expandedShade;

    public RailViewBinding(View root, LinearLayout topItems, FrameLayout bottomItems, GlassView glass, FrameLayout panel, View expandedShade) {
        this.root = root;
        this.topItems = topItems;
        this.bottomItems = bottomItems;
        this.glass = glass;
        this.panel = panel;
        // The constructor takes no separate frame or clip view, so both aliases reuse panel.
        this.frame = panel;
        this.clipPanel = panel;
        this.expandedShade = expandedShade;
    }
}
