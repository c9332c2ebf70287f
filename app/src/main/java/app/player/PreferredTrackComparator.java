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
    public final int compare(Object obj, Object obj2) {
        int compare = this.baseComparator.compare(obj, obj2);
        // Language decides only when the base comparator ties.
        if (compare == 0) {
            ArrayList tracks = this.tracks;
            String preferred = this.preferredLanguage;
            PreferredTrack first = (PreferredTrack) tracks.get(((Number) obj).intValue());
            Integer firstMatches = kotlin.jvm.internal.Intrinsics.areEqual(LanguageCodes.resolveLanguage(first.language, first.label), preferred)
                    ? Integer.valueOf(1) : Integer.valueOf(0);
            PreferredTrack second = (PreferredTrack) tracks.get(((Number) obj2).intValue());
            // Compares 0 with 1: a preferred-language match sorts after a non-match, so under a
            // max-style pick it wins.
            compare = kotlin.comparisons.ComparisonsKt.compareValues(firstMatches,
                    kotlin.jvm.internal.Intrinsics.areEqual(LanguageCodes.resolveLanguage(second.language, second.label), preferred)
                            ? Integer.valueOf(1) : Integer.valueOf(0));
        }
        return compare;
    }
}
