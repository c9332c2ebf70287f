/*
 * One Comparator whose meaning and source object depend on mode. It can order posters by fit score
 * for a PosterShape, order by ItemComparator and then channel name, put forced PreferredTrack
 * entries first by index, or order MaterialButtons by checked state, pressed state and child
 * position in a toggle group. The source must match the mode, or the casts fail.
 */
package app.catalog;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

import app.channels.LiveChannel;
import app.player.PreferredTrack;
import app.sort.ItemComparator;
import kotlin.comparisons.ComparisonsKt;

import java.util.ArrayList;
import java.util.Comparator;

public final class SortComparator implements Comparator {
    // Selects which of the comparisons below this instance performs.
    public final int mode;
    public final Object source;

    public SortComparator(Object source, int mode) {
        this.mode = mode;
        this.source = source;
    }

    @Override
    public final int compare(Object first, Object second) {
        switch (mode) {
            case 0:
                Poster firstPoster = (Poster) first;
                Poster secondPoster = (Poster) second;
                PosterShape shape = (PosterShape) source;
                // Ascending score, so the best-fitting poster sorts first.
                return ComparisonsKt.compareValues(PosterUtils.scoreFit(firstPoster, shape), PosterUtils.scoreFit(secondPoster, shape));
            case 1:
                int diff = ((ItemComparator) source).compare(first, second);
                if (diff != 0) {
                    return diff;
                }
                // Ties fall back to channel name, and compareValues puts a null name before any
                // other.
                return ComparisonsKt.compareValues(((LiveChannel) first).name, ((LiveChannel) second).name);
            case 2:
                // Forced tracks come first.
                int index = ((Number) first).intValue();
                int secondIndex = ((Number) second).intValue();
                ArrayList tracks = (ArrayList) source;
                return ComparisonsKt.compareValues(((PreferredTrack) tracks.get(index)).forced ? 0 : 1,
                        ((PreferredTrack) tracks.get(secondIndex)).forced ? 0 : 1);
            default:
                MaterialButton left = (MaterialButton) first;
                MaterialButton right = (MaterialButton) second;
                // Boolean order puts false first, so unchecked buttons come before checked ones,
                // then unpressed before pressed, and finally the lower child index first.
                int result = Boolean.valueOf(left.isChecked()).compareTo(Boolean.valueOf(right.isChecked()));
                if (result == 0) {
                    result = Boolean.valueOf(left.isPressed()).compareTo(Boolean.valueOf(right.isPressed()));
                    if (result == 0) {
                        MaterialButtonToggleGroup group = (MaterialButtonToggleGroup) source;
                        result = Integer.valueOf(group.indexOfChild(left)).compareTo(Integer.valueOf(group.indexOfChild(right)));
                    }
                }
                return result;
        }
    }
}
