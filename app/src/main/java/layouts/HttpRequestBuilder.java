package layouts;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.norromex.ui.GlassView;

/** TvRailView's binding (layout rail_view); frame and l are the clipped panel too. */
public final class HttpRequestBuilder {
    public final View root;
    public final LinearLayout topItems;
    public final FrameLayout bottomItems;
    public final GlassView glass;
    public final FrameLayout panel;
    public final FrameLayout frame;
    public final FrameLayout l;
    public final View motionLayout;

    public HttpRequestBuilder(View root, LinearLayout topItems, FrameLayout bottomItems, GlassView glass, FrameLayout panel, View motionLayout) {
        this.root = root;
        this.topItems = topItems;
        this.bottomItems = bottomItems;
        this.glass = glass;
        this.panel = panel;
        this.frame = panel;
        this.l = panel;
        this.motionLayout = motionLayout;
    }
}
