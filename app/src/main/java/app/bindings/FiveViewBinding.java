package app.bindings;

import android.view.View;
import android.widget.LinearLayout;

/**
 * A merged binding of a row with five views; kind 2 is the channel card (layout item_channel):
 * first the call-sign fallback, second the thumbnail frame, third the logo, fourth the name, fifth the number.
 * Kind 3 is the all-channels hero (layout hero_card): backdrop, title, meta, info row, action.
 */
public final class FiveViewBinding {
    public final LinearLayout root;
    public final View first;
    public final View second;
    public final View third;
    public final View fourth;
    public final View fifth;
    public final int kind;

    /**
     * The kind only tells callers which layout the five views came from; each view is stored as
     * given, with no null or type check.
     */
    public FiveViewBinding(LinearLayout root, View first, View second, View third, View fourth, View fifth, int kind) {
        this.root = root;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.kind = kind;
    }
}
