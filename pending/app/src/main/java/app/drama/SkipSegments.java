package app.drama;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import k3.h_2;

public abstract class SkipSegments {
    /**
     * Matches a trailing season marker such as " S3", " T2", " Season 4" or " Temporada 5".
     */
    public static final s3.e SEASON_SUFFIX = new s3.e("\\s+(?:T|S|Season\\s*|Temporada\\s*)\\d+\\s*$", 0);
    /**
     * Matches a trailing quality tag such as "1080p", "[4K]" or "(HD)"; the brackets are optional.
     */
    public static final s3.e QUALITY_SUFFIX = new s3.e("\\s*[\\[(]?(?:2160p|1080p|720p|4K|UHD|HD)[\\])]?$", 0);
    /**
     * Matches a trailing year in parentheses from 1900 to 2099, for example " (2019)".
     */
    public static final s3.e YEAR_SUFFIX = new s3.e("\\s*\\((?:19|20)\\d{2}\\)\\s*$");

    /**
     * Keeps segments valid for durationMs whose half-open range [startMs, endMs) holds positionMs;
     * for example, 0..90000 does not match at 90000. Y2.j.V and g0 pick the one returned from
     * several matches.
     */
    public static SkipSegment segmentAt(List segments, long positionMs, long durationMs) {
        h_2.e(segments, "segments");
        ArrayList matches = new ArrayList();
        Iterator it = segments.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            SkipSegment skipSegment = (SkipSegment) next;
            if (isCompletedBy(skipSegment, durationMs) && positionMs >= skipSegment.startMs && positionMs < skipSegment.endMs) {
                matches.add(next);
            }
        }
        return (SkipSegment) Y2.j.g0(Y2.j.V(matches));
    }

    // Strips combining marks, lowercases and turns runs of non-letters/digits into single spaces.
    public static String normalizeTitle(String raw) {
        h_2.e(raw, "raw");
        String normalized = Normalizer.normalize(raw, Normalizer.Form.NFD);
        h_2.d(normalized, "normalize(...)");
        // Both patterns are compiled again on every call.
        Pattern markPattern = Pattern.compile("\\p{M}+");
        h_2.d(markPattern, "compile(...)");
        String withoutMarks = markPattern.matcher(normalized).replaceAll("");
        h_2.d(withoutMarks, "replaceAll(...)");
        Locale locale = Locale.ROOT;
        h_2.d(locale, "ROOT");
        String lowerCase = withoutMarks.toLowerCase(locale);
        h_2.d(lowerCase, "toLowerCase(...)");
        Pattern separatorPattern = Pattern.compile("[^\\p{L}\\p{N}]+");
        h_2.d(separatorPattern, "compile(...)");
        // "Café – Noir!" becomes "cafe noir " at this point, before the final Q0 call.
        String collapsed = separatorPattern.matcher(lowerCase).replaceAll(" ");
        h_2.d(collapsed, "replaceAll(...)");
        return s3.h_2.Q0(collapsed).toString();
    }

    // A segment counts only when it is non-empty and lies within a known, positive duration.
    public static boolean isCompletedBy(SkipSegment skipSegment, long durationMs) {
        h_2.e(skipSegment, "segment");
        // With durationMs 90000, a segment 0..90000 counts because its end may equal the duration;
        // 0..0 does not, and neither does anything when durationMs is 0.
        return durationMs > 0 && skipSegment.startMs >= 0 && skipSegment.endMs > skipSegment.startMs && skipSegment.endMs <= durationMs;
    }
}
