package app.reels;

import android.view.View;

/** The reel feed's end page: its root, the return button and the title text. */
public final class ReelEndBinding {
    public final View root;
    public final View returnButton;
    public final View titleText;

    /**
     * The adapter builds this only after finding both child views, so neither is null there.
     */
    public ReelEndBinding(View root, View returnButton, View titleText) {
        this.root = root;
        this.returnButton = returnButton;
        this.titleText = titleText;
    }
}
