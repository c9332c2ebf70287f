/*
 * Applies stored language preferences to player track selection and finds the best track of one
 * type for a preferred language. buildParameters rebuilds selection from preferences with audio
 * enabled and text disabled. findPreferredTrack flattens the tracks of one type into (group,
 * index) pairs and describes each with a PreferredTrack. It keeps supported tracks whose base
 * language matches the preference and picks the top one with PreferredTrackComparator.
 */
package app.player;

import android.content.SharedPreferences;

import app.catalog.SortComparator;

import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.Tracks.Group;
import app.settings.SettingsStore;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Iterator;

public final class TrackSelector {
    public final SettingsStore settings;
    /**
     * Both are reset to false on every buildParameters call; nothing in this class sets them to
     * true.
     */
    public boolean audioSelected;
    public boolean textSelected;

    public TrackSelector(SettingsStore settingsStore) {
        this.settings = settingsStore;
    }

    /**
     * Starts from the given parameters but drops all overrides, so a track forced earlier is
     * dropped on each call.
     */
    public final TrackSelectionParameters buildParameters(TrackSelectionParameters parameters) {
        this.audioSelected = false;
        this.textSelected = false;
        TrackSelectionParameters.Builder builder = parameters.buildUpon();
        builder.clearOverrides();
        SharedPreferences sharedPreferences = this.settings.preferences;
        // A missing audio or subtitle preference falls back to "es".
        String audioLanguage = sharedPreferences.getString("vod_audio_language", "es");
        if (audioLanguage == null) {
            audioLanguage = "es";
        }
        builder.setPreferredAudioLanguage(audioLanguage);
        String textLanguage = sharedPreferences.getString("vod_subtitle_language", "es");
        if (textLanguage == null) {
            textLanguage = "es";
        }
        builder.setPreferredTextLanguage(textLanguage);
        // Default and forced flags on text tracks carry no weight when text selection is scored.
        builder.setIgnoredTextSelectionFlags(C.SELECTION_FLAG_DEFAULT | C.SELECTION_FLAG_FORCED);
        builder.setTrackTypeDisabled(C.TRACK_TYPE_AUDIO, false);
        // Text tracks are disabled, so no text track is picked automatically while the preferred
        // text language is still recorded.
        builder.setTrackTypeDisabled(C.TRACK_TYPE_TEXT, true);
        return builder.build();
    }

    /**
     * Returns the chosen (Group, track index) pair, or null when the preference does not resolve,
     * no track has trackType, or none is supported in the preferred base language.
     */
    public static Pair findPreferredTrack(Tracks tracks, int trackType, String preferredLanguage) {
        Iterable groups = tracks.getGroups();
        Intrinsics.checkNotNullExpressionValue(groups, "getGroups(...)");
        ArrayList matchingGroups = new ArrayList();
        for (Object group : groups) {
            if (((Group) group).getMediaTrackGroup().type == trackType) {
                matchingGroups.add(group);
            }
        }
        ArrayList groupTrackPairs = new ArrayList();
        Iterator groupIterator = matchingGroups.iterator();
        while (groupIterator.hasNext()) {
            Group group = (Group) groupIterator.next();
            ArrayList pairs = new ArrayList(group.length);
            for (int index = 0; index < group.length; index++) {
                pairs.add(new Pair(group, Integer.valueOf(index)));
            }
            groupTrackPairs.addAll(pairs);
        }
        // Entry i here describes entry i of groupTrackPairs, so the winning index is used there
        // directly at the end.
        ArrayList trackInfos = new ArrayList(CollectionsKt.collectionSizeOrDefault(groupTrackPairs, 10));
        Iterator pairIterator = groupTrackPairs.iterator();
        while (pairIterator.hasNext()) {
            Pair pair = (Pair) pairIterator.next();
            Group trackGroup = (Group) pair.getFirst();
            int trackIndex = ((Number) pair.getSecond()).intValue();
            Format format = trackGroup.getTrackFormat(trackIndex);
            Intrinsics.checkNotNullExpressionValue(format, "getTrackFormat(...)");
            String mimeType = format.sampleMimeType;
            // CEA-608 and CEA-708 caption tracks are treated as unsupported; the forced flag is
            // recorded separately for ranking.
            trackInfos.add(new PreferredTrack(format.language, format.label, trackGroup.isTrackSupported(trackIndex) && !Intrinsics.areEqual(mimeType, "application/cea-608") && !Intrinsics.areEqual(mimeType, "application/cea-708"), (format.selectionFlags & C.SELECTION_FLAG_FORCED) != 0));
        }
        // Only the tag path applies here: "es-419" stays "es-419" and "spa" becomes "es".
        String preferred = LanguageCodes.resolveLanguage(preferredLanguage, null);
        Integer bestIndex = null;
        if (preferred != null) {
            // With no tracks the range is 0..-1, giving no candidates and a null result.
            kotlin.ranges.IntRange indexRange = new kotlin.ranges.IntRange(0, trackInfos.size() - 1);
            ArrayList candidates = new ArrayList();
            Iterator candidateIterator = indexRange.iterator();
            while (candidateIterator.hasNext()) {
                Object index = candidateIterator.next();
                int position = ((Number) index).intValue();
                boolean supported = ((PreferredTrack) trackInfos.get(position)).supported;
                String trackLanguage = LanguageCodes.resolveLanguage(((PreferredTrack) trackInfos.get(position)).language, ((PreferredTrack) trackInfos.get(position)).label);
                // Only bases are compared: preferred "es-419" and a track tagged "spa" both reduce
                // to "es" and match; an untagged track labelled "Español Latino" also resolves to
                // "es" through its label.
                boolean matches = supported && Intrinsics.areEqual(
                        trackLanguage != null ? StringsKt.substringBefore(trackLanguage, '-', trackLanguage) : null,
                        StringsKt.substringBefore(preferred, '-', preferred)
                );
                if (matches) {
                    candidates.add(index);
                }
            }
            // Ranking among matching tracks is left to PreferredTrackComparator, built over the
            // same trackInfos and the full preferred code.
            SortComparator sortComparator = new SortComparator(trackInfos, 2);
            PreferredTrackComparator comparator = new PreferredTrackComparator(sortComparator, trackInfos, preferred);
            Iterator bestIterator = candidates.iterator();
            Object best;
            if (!bestIterator.hasNext()) {
                best = null;
            } else {
                best = bestIterator.next();
                while (bestIterator.hasNext()) {
                    Object candidate = bestIterator.next();
                    int compare = comparator.compare(best, candidate);
                    if (compare == 0) {
                        // Ties go to the lower index.
                        compare = Integer.compare(-((Number) best).intValue(), -((Number) candidate).intValue());
                    }
                    // A candidate replaces the best only when ranked above it; with equal ranks,
                    // best 0 against candidate 3 gives Integer.compare(0, -3) = 1, so 0 stays.
                    if (compare < 0) {
                        best = candidate;
                    }
                }
            }
            bestIndex = (Integer) best;
        }
        if (bestIndex != null) {
            return (Pair) groupTrackPairs.get(bestIndex.intValue());
        }
        return null;
    }
}
