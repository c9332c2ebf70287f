package app.drama;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;
import kotlin.text.RegexOption;
import kotlin.text.StringsKt;

public abstract class SkipSegments {
    /**
     * Matches a trailing season marker such as " S3", " T2", " Season 4" or " Temporada 5".
     */
    public static final Regex SEASON_SUFFIX = new Regex("\\s+(?:T|S|Season\\s*|Temporada\\s*)\\d+\\s*$", RegexOption.IGNORE_CASE);
    /**
     * Matches a trailing quality tag such as "1080p", "[4K]" or "(HD)"; the brackets are optional.
     */
    public static final Regex QUALITY_SUFFIX = new Regex("\\s*[\\[(]?(?:2160p|1080p|720p|4K|UHD|HD)[\\])]?$", RegexOption.IGNORE_CASE);
    /**
     * Matches a trailing year in parentheses from 1900 to 2099, for example " (2019)".
     */
    public static final Regex YEAR_SUFFIX = new Regex("\\s*\\((?:19|20)\\d{2}\\)\\s*$");

    /**
     * Keeps segments valid for durationMs whose half-open range [startMs, endMs) holds positionMs;
     * for example, 0..90000 does not match at 90000. distinct and singleOrNull pick the one returned from
     * several matches.
     */
    public static SkipSegment segmentAt(List segments, long positionMs, long durationMs) {
        Intrinsics.checkNotNullParameter(segments, "segments");
        ArrayList matches = new ArrayList();
        Iterator segmentIterator = segments.iterator();
        while (segmentIterator.hasNext()) {
            Object candidate = segmentIterator.next();
            SkipSegment skipSegment = (SkipSegment) candidate;
            if (isValidFor(skipSegment, durationMs) && positionMs >= skipSegment.startMs && positionMs < skipSegment.endMs) {
                matches.add(candidate);
            }
        }
        return (SkipSegment) CollectionsKt.singleOrNull(CollectionsKt.distinct(matches));
    }

    // Strips combining marks, lowercases and turns runs of non-letters/digits into single spaces.
    public static String normalizeTitle(String raw) {
        Intrinsics.checkNotNullParameter(raw, "raw");
        String normalized = Normalizer.normalize(raw, Normalizer.Form.NFD);
        Intrinsics.checkNotNullExpressionValue(normalized, "normalize(...)");
        // Both patterns are compiled again on every call.
        Pattern markPattern = Pattern.compile("\\p{M}+");
        Intrinsics.checkNotNullExpressionValue(markPattern, "compile(...)");
        String withoutMarks = markPattern.matcher(normalized).replaceAll("");
        Intrinsics.checkNotNullExpressionValue(withoutMarks, "replaceAll(...)");
        Locale locale = Locale.ROOT;
        Intrinsics.checkNotNullExpressionValue(locale, "ROOT");
        String lowerCase = withoutMarks.toLowerCase(locale);
        Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
        Pattern separatorPattern = Pattern.compile("[^\\p{L}\\p{N}]+");
        Intrinsics.checkNotNullExpressionValue(separatorPattern, "compile(...)");
        // "Café – Noir!" becomes "cafe noir " at this point, before the final trim.
        String collapsed = separatorPattern.matcher(lowerCase).replaceAll(" ");
        Intrinsics.checkNotNullExpressionValue(collapsed, "replaceAll(...)");
        return StringsKt.trim((CharSequence) collapsed).toString();
    }

    // A segment counts only when it is non-empty and lies within a known, positive duration.
    public static boolean isValidFor(SkipSegment skipSegment, long durationMs) {
        Intrinsics.checkNotNullParameter(skipSegment, "segment");
        // With durationMs 90000, a segment 0..90000 counts because its end may equal the duration;
        // 0..0 does not, and neither does anything when durationMs is 0.
        return durationMs > 0 && skipSegment.startMs >= 0 && skipSegment.endMs > skipSegment.startMs && skipSegment.endMs <= durationMs;
    }
}
