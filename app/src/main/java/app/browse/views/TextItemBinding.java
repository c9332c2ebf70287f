package app.browse.views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Wraps a layout whose root view is itself the TextView.
 */
public final class TextItemBinding {
    public final TextView textView;

    public TextItemBinding(TextView textView) {
        this.textView = textView;
        this.focusView = textView;
    }

    /**
     * The view is inflated with attachToRoot false, so the caller must add it to parent. The cast
     * to TextView fails if the layout root is not a TextView.
     */
    public static TextItemBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(2131624024, parent, false);
        if (view == null) {
            throw new NullPointerException("rootView");
        }
        return new TextItemBinding((TextView) view);
    }

    /**
     * textView and, as focusView, the third view are kept; the layout and the last view are ignored.
     */
    public TextItemBinding(FrameLayout rootLayout, TextView textView, TextView titleText, TextView subtitleText) {
        this.textView = textView;
        this.focusView = titleText;
    }

    /** The view focused when a dialog shows (DialogFactory's confirm view). */
    public final TextView focusView;
}
