package app.common;

import androidx.recyclerview.widget.RecyclerView;

/** Kind 7: a list's drawing order that draws the focused child last, so a zoomed tile overlaps its neighbours. */
public final class ChipCheckListener implements RecyclerView.ChildDrawingOrderCallback {
    public final Object target;
    public final int kind;

    public ChipCheckListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public int onGetChildDrawingOrder(int childCount, int i) {
        RecyclerView list = (RecyclerView) target;
        int focused = list.indexOfChild(list.getFocusedChild());
        if (focused < 0) {
            return i;
        }
        if (i == childCount - 1) {
            return focused;
        }
        return i >= focused ? i + 1 : i;
    }
}
