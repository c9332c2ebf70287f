package app.launch;

import android.view.KeyEvent;

/**
 * A shell destination: takes focus on arrival, handles keys and Back, follows the rail's expansion.
 */
public interface KeyInputTarget {
    boolean takeFocus();

    boolean handleKeyEvent(KeyEvent keyEvent);

    boolean handleBack();

    void setExpanded(boolean expanded);
}
