package callbacks;

import com.google.android.material.chip.ChipGroup;
import com.norromex.title.TitleActivity;

import java.util.List;

/**
 * Kind 6: the title page's season chips (phone). Chip id N is seasons[N]; a chip checked by the
 * user loads that season, one checked from code (ignoreChipChange) does nothing.
 */
public final class ChipCheckListener implements ChipGroup.OnCheckedStateChangeListener {
    public final Object target;
    public final int kind;

    public ChipCheckListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onCheckedChanged(ChipGroup group, List<Integer> checkedIds) {
        TitleActivity activity = (TitleActivity) target;
        if (activity.getIgnoreChipChange() || checkedIds.isEmpty()) return;
        int index = checkedIds.get(0);
        if (index >= 0 && index < activity.getSeasons().size()) {
            activity.onSeasonSelected(activity.getSeasons().get(index), true);
        }
    }
}
