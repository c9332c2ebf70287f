package app.common;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.ChipGroup;
import com.norromex.title.TitleActivity;

import java.util.List;

/** Kind 7: a list's drawing order that draws the focused child last, so a zoomed tile overlaps its neighbours. */
public final class ChipCheckListener implements RecyclerView.ChildDrawingOrderCallback, ChipGroup.OnCheckedStateChangeListener {
    public final Object target;
    public final int kind;

    public ChipCheckListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public int onGetChildDrawingOrder(int childCount, int i) {
        RecyclerView list = (RecyclerView) target;
        // indexOfChild gives -1 when nothing is focused or the focused view is not a direct child,
        // and then the order is left unchanged.
        int focused = list.indexOfChild(list.getFocusedChild());
        if (focused < 0) {
            return i;
        }
        if (i == childCount - 1) {
            return focused;
        }
        // With 5 children and focus at 1, slots 0 to 3 give 0, 2, 3, 4 and slot 4 gives 1, so each
        // child is drawn once and the focused one last.
        return i >= focused ? i + 1 : i;
    }

    /**
     * Kind 6: the title page's season chips (phone). Chip id N is seasons[N]; a chip checked by the
     * user loads that season, one checked from code (ignoreChipChange) does nothing.
     */
    @Override
    public void onCheckedChanged(ChipGroup group, List<Integer> checkedIds) {
        TitleActivity activity = (TitleActivity) target;
        if (activity.getIgnoreChipChange() || checkedIds.isEmpty()) return;
        // Only the first checked id is read, and it is used as an index into seasons, so an id
        // outside that range is ignored.
        int index = checkedIds.get(0);
        if (index >= 0 && index < activity.getSeasons().size()) {
            activity.onSeasonSelected(activity.getSeasons().get(index), true);
        }
    }
}
