package app.launch;

import android.view.KeyEvent;

/**
 * Views that take key input and can be expanded or collapsed.
 */
public interface KeyInputTarget {
    boolean canGoBack();

    boolean handleKeyEvent(KeyEvent keyEvent);

    boolean isExpanded();

    void setExpanded(boolean expanded);
}
