package app.reels;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.norromex.reels.ReelFeedActivity;

/**
 * The reel feed on a phone: the status bar's height is added to the back button's top margin and
 * the navigation bar's to the bottom bar's bottom margin, over the margins the layout gave them.
 */
public final class InsetsListener implements OnApplyWindowInsetsListener {
    public final View backButton;
    public final ReelFeedActivity activity;
    public final int topMargin;
    public final int bottomMargin;

    public InsetsListener(View backButton, ReelFeedActivity activity, int topMargin, int bottomMargin) {
        this.backButton = backButton;
        this.activity = activity;
        this.topMargin = topMargin;
        this.bottomMargin = bottomMargin;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        ViewGroup.MarginLayoutParams backParams = (ViewGroup.MarginLayoutParams) backButton.getLayoutParams();
        backParams.topMargin = topMargin + insets.getInsets(WindowInsetsCompat.Type.statusBars()).top;
        backButton.setLayoutParams(backParams);
        View bottomBar = activity.binding.bottomBar;
        ViewGroup.MarginLayoutParams bottomParams = (ViewGroup.MarginLayoutParams) bottomBar.getLayoutParams();
        bottomParams.bottomMargin = bottomMargin + insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;
        bottomBar.setLayoutParams(bottomParams);
        return insets;
    }
}
