package shared;

import android.view.View;

/** The reel feed's end page: its root, the return button and the title text. */
public final class TripleBinding {
    public final View root;
    public final View first;
    public final View second;

    public TripleBinding(View root, View first, View second) {
        this.root = root;
        this.first = first;
        this.second = second;
    }
}
