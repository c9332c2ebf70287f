/*
 * Accessibility bridge for a chip's virtual views, backed by a TouchHelper host. It builds node
 * info by copying the host's node for a virtual id and reports which id holds input or
 * accessibility focus, using Integer.MIN_VALUE for none. It routes actions as follows. Id -1 goes
 * to the host view itself. Focus actions update the host's focused ids, redraw the host and send
 * focus events. A click on virtual id 0 or 1 is handled through the chip.
 */
package ui.chip;

import app.rows.TaggedListener;

import compat.ViewHelper;

import node.NodeInfo;

import chip.ChipHelper;

import android.os.Bundle;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;

import com.google.android.material.chip.Chip;

import java.util.WeakHashMap;

public final class ChipExploreHelper extends TaggedListener {
    public final TouchHelper host;

    public ChipExploreHelper(TouchHelper touchHelper) {
        super(20);
        this.host = touchHelper;
    }

    @Override // app.rows.TaggedListener
    public final NodeInfo createNodeInfo(int virtualViewId) {
        // obtain copies the host's node, so the returned NodeInfo wraps its own
        // AccessibilityNodeInfo.
        AccessibilityNodeInfo info = AccessibilityNodeInfo.obtain(this.host.obtainNodeInfo(virtualViewId).info);
        return new NodeInfo(info);
    }

    @Override // app.rows.TaggedListener
    public final NodeInfo findFocus(int focusType) {
        TouchHelper touchHelper = this.host;
        // FOCUS_ACCESSIBILITY selects the accessibility-focused id; any other type, such as
        // FOCUS_INPUT, selects the input-focused id.
        int focusedId = focusType == AccessibilityNodeInfo.FOCUS_ACCESSIBILITY ? touchHelper.accessibilityFocusedId : touchHelper.inputFocusedId;
        // MIN_VALUE means no virtual view holds that focus, so there is no node to return.
        if (focusedId == Integer.MIN_VALUE) {
            return null;
        }
        return createNodeInfo(focusedId);
    }

    // Action 1/2 request/clear input focus, 64/128 set/clear accessibility focus, 16 clicks;
    // events 32768/65536 report accessibility focus gained/lost.
    @Override // app.rows.TaggedListener
    public final boolean performAction(int virtualViewId, int action, Bundle bundle) {
        TouchHelper touchHelper = this.host;
        View view = touchHelper.hostView;
        boolean handled = true;
        // Id -1 stands for the host view itself, so the action goes to the view's own
        // accessibility handling.
        if (virtualViewId == -1) {
            WeakHashMap weakHashMap = ViewHelper.registry;
            return view.performAccessibilityAction(action, bundle);
        }
        // Checks run in this order: input focus, clear input focus, accessibility focus, clear
        // accessibility focus, then click; any other action returns false.
        if (action != AccessibilityNodeInfo.ACTION_FOCUS) {
            if (action == AccessibilityNodeInfo.ACTION_CLEAR_FOCUS) {
                return touchHelper.clearInputFocus(virtualViewId);
            }
            boolean clicked = false;
            if (action != AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS) {
                if (action == AccessibilityNodeInfo.ACTION_CLEAR_ACCESSIBILITY_FOCUS) {
                    // Clearing works only for the id that holds accessibility focus; for any other
                    // id nothing changes and false is returned.
                    if (touchHelper.accessibilityFocusedId == virtualViewId) {
                        touchHelper.accessibilityFocusedId = Integer.MIN_VALUE;
                        touchHelper.hostView.invalidate();
                        touchHelper.sendEvent(virtualViewId, AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED);
                    } else {
                        handled = false;
                    }
                    return handled;
                }
                // Every action past the focus cases reaches this cast, including actions that are
                // not clicks, so a host that is not a ChipHelper throws ClassCastException here.
                ChipHelper chipHelper = (ChipHelper) touchHelper;
                if (action != AccessibilityNodeInfo.ACTION_CLICK) {
                    return false;
                }
                Chip chip = chipHelper.chip;
                // Virtual id 0 clicks the chip through performClick, which runs its normal click
                // handling.
                if (virtualViewId == 0) {
                    return chip.performClick();
                }
                // Virtual id 1 plays the click sound and calls the listener in chip.o directly,
                // returning true only if that listener exists; when chip.A is true, a clicked
                // event for id 1 is also sent through chip.z.
                if (virtualViewId == 1) {
                    chip.playSoundEffect(SoundEffectConstants.CLICK);
                    View.OnClickListener onClickListener = chip.o;
                    if (onClickListener != null) {
                        onClickListener.onClick(chip);
                        clicked = true;
                    }
                    if (chip.A) {
                        chip.z.sendEvent(1, AccessibilityEvent.TYPE_VIEW_CLICKED);
                    }
                    return clicked;
                }
                // Virtual ids other than 0 and 1 do not take clicks.
                return false;
            }
            AccessibilityManager accessibilityManager = touchHelper.accessibilityManager;
            // Accessibility focus is given only while accessibility and touch exploration are both
            // enabled; otherwise the request fails.
            if (!accessibilityManager.isEnabled() || !accessibilityManager.isTouchExplorationEnabled()) {
                return false;
            }
            int previousId = touchHelper.accessibilityFocusedId;
            // Example: id 0 holds focus and id 1 asks for it. Id 0 is cleared and gets a cleared
            // event, then id 1 is set and gets a focused event. A second request for id 1 returns
            // false and sends nothing.
            if (previousId != virtualViewId) {
                if (previousId != Integer.MIN_VALUE) {
                    touchHelper.accessibilityFocusedId = Integer.MIN_VALUE;
                    touchHelper.hostView.invalidate();
                    touchHelper.sendEvent(previousId, AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED);
                }
                touchHelper.accessibilityFocusedId = virtualViewId;
                view.invalidate();
                touchHelper.sendEvent(virtualViewId, AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
            } else {
                handled = false;
            }
            return handled;
        }
        // Reached only for ACTION_FOCUS; the host decides whether input focus moves.
        return touchHelper.requestInputFocus(virtualViewId);
    }
}
