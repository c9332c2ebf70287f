package com.norromex.reels;

import androidx.viewpager2.widget.ViewPager2;

/** The reel feed's pager: the page the user lands on is settled (played, progress saved). */
public final class ReelPageCallback extends ViewPager2.OnPageChangeCallback {
    public final ReelFeedActivity activity;

    public ReelPageCallback(ReelFeedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // Fires each time a page becomes the selected one, including programmatic changes; the
        // activity settles that position.
        activity.settlePage(position);
    }
}
