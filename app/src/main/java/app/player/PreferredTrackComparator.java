/*
 * Sorts track indices, not tracks: both arguments are Numbers indexing the tracks list, and
 * baseComparator decides first. Only on a tie are the two tracks' resolved languages checked
 * against preferredLanguage.
 */
package app.player;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * Desempata o comparador base pelo idioma: a trilha cujo idioma resolvido é o
 * preferido fica depois da que não é.
 */
public final class PreferredTrackComparator implements Comparator {

    public final Comparator baseComparator;
    public final ArrayList tracks;
    public final String preferredLanguage;

    public PreferredTrackComparator(Comparator baseComparator, ArrayList tracks, String preferredLanguage) {
        this.baseComparator = baseComparator;
        this.tracks = tracks;
        this.preferredLanguage = preferredLanguage;
    }

    @Override
    public final int compare(Object firstIndex, Object secondIndex) {
        int result = this.baseComparator.compare(firstIndex, secondIndex);
        if (result == 0) {
            ArrayList tracks = this.tracks;
            String preferred = this.preferredLanguage;
            // Indices must be in range for tracks, or get throws.
            PreferredTrack first = (PreferredTrack) tracks.get(((Number) firstIndex).intValue());
            Integer firstMatches = kotlin.jvm.internal.Intrinsics.areEqual(LanguageCodes.resolveLanguage(first.language, first.label), preferred)
                    ? Integer.valueOf(1) : Integer.valueOf(0);
            PreferredTrack second = (PreferredTrack) tracks.get(((Number) secondIndex).intValue());
            // Example: base ties, first resolves to "en", second to "pt", preferred is "pt": 0
            // against 1 gives a negative result, so the first index sorts ahead. A null
            // preferredLanguage matches only a null resolved language.
            result = kotlin.comparisons.ComparisonsKt.compareValues(firstMatches,
                    kotlin.jvm.internal.Intrinsics.areEqual(LanguageCodes.resolveLanguage(second.language, second.label), preferred)
                            ? Integer.valueOf(1) : Integer.valueOf(0));
        }
        return result;
    }
}
