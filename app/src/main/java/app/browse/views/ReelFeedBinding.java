/*
 * Inflates ReelFeedActivity's layout and looks up each named child once, keeping them in final
 * fields; inflate is the only way to build one, as the constructor is private. Because lookups run
 * only here, a view added or replaced later is not reflected in these fields.
 */
package app.browse.views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.norromex.R;
import com.norromex.reels.ReelProgressView;
import com.norromex.ui.SlateView;

/** The views of ReelFeedActivity's layout. */
public final class ReelFeedBinding {
    public final FrameLayout root;
    public final FrameLayout rootContainer;
    public final ViewPager2 pager;
    public final ImageButton backButton;
    public final LinearLayout bottomBar;
    public final TextView titleText;
    public final TextView chapterCounter;
    public final ReelProgressView progressBar;
    public final View focusAnchor;
    public final SlateView stateView;
    public final ViewStub chapterRailStub;
    public final ImageView coverImage;
    public final ImageView playIcon;
    public final LinearLayout headerBar;
    public final ViewGroup overlayContainer;
    public final View controlsScrim;

    private ReelFeedBinding(FrameLayout root) {
        this.root = root;
        // rootContainer is the same FrameLayout as root, not a separate view.
        this.rootContainer = root;
        // findViewById yields null for an id absent from the layout, so any of these fields may be
        // null.
        this.pager = root.findViewById(R.id.reel_pager);
        this.backButton = root.findViewById(R.id.reel_back);
        this.bottomBar = root.findViewById(R.id.reel_bottom);
        this.titleText = root.findViewById(R.id.reel_title);
        this.chapterCounter = root.findViewById(R.id.reel_counter);
        this.progressBar = root.findViewById(R.id.reel_progress);
        this.focusAnchor = root.findViewById(R.id.reel_focus);
        this.stateView = root.findViewById(R.id.reel_state);
        // Once a ViewStub inflates it leaves the view tree, so this field then no longer reaches
        // the inflated rail.
        this.chapterRailStub = root.findViewById(R.id.reel_rail_stub);
        this.coverImage = root.findViewById(R.id.reel_cover);
        this.playIcon = root.findViewById(R.id.reel_play_icon);
        this.headerBar = root.findViewById(R.id.reel_header);
        this.overlayContainer = root.findViewById(R.id.reel_overlay);
        this.controlsScrim = root.findViewById(R.id.reel_scrim);
    }

    public static ReelFeedBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent, so the root's layout_ attributes are not applied until it is
        // attached; the cast throws ClassCastException if the layout's root element is not a
        // FrameLayout.
        return new ReelFeedBinding((FrameLayout) inflater.inflate(R.layout.activity_reel_feed, null, false));
    }
}
