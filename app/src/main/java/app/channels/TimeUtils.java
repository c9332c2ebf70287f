/*
 * Time helpers for programme guide data: HH:mm formatting in a given zone, choosing the current
 * and next programme, and parsing ISO-8601-style timestamps into epoch milliseconds. parseIsoDate
 * matches isoPattern, reads the fraction through parseSubSecond and the zone suffix through
 * parseOffset, and computes in the UTC zone.
 */
package app.channels;

import app.sort.ItemComparator;
import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;

import kotlin.collections.CollectionsKt;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

public final class TimeUtils {

    public static final TimeUtils INSTANCE = new TimeUtils();

    /**
     * Groups: 1 to 3 are year, month and day; 4 and 5 are hour and minute; 6 is optional seconds;
     * 7 is an optional 1 to 9 digit fraction after '.' or ','; 8 is an optional Z/z or ±hh[:]mm.
     * The date and time may be separated by T, t or a space, and the anchors require the whole
     * string to match.
     */
    public static final Regex isoPattern = new Regex(
            "^([0-9]{4})-([0-9]{2})-([0-9]{2})[Tt ]([0-9]{2}):([0-9]{2})(?::([0-9]{2}))?(?:[.,]([0-9]{1,9}))?(Z|z|[+-][0-9]{2}:?[0-9]{2})?$");

    public static final TimeZone UTC;

    static {
        TimeZone tz = TimeZone.getTimeZone("UTC");
        Intrinsics.checkNotNullExpressionValue(tz, "getTimeZone(...)");
        UTC = tz;
    }

    public static String formatTime(long timeMs, TimeZone zone) {
        Intrinsics.checkNotNullParameter(zone, "zone");
        Calendar cal = new GregorianCalendar(zone);
        cal.setTimeInMillis(timeMs);
        // Locale.US keeps ASCII digits. A time of 9:05 in the zone gives "09:05".
        return String.format(Locale.US, "%02d:%02d", Arrays.copyOf(new Object[]{cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE)}, 2));
    }

    // Finds the program airing at nowMs and the one following it; when nothing airs, the next upcoming one.
    public static NowNext findNowAndNext(long nowMs, List programs) {
        Intrinsics.checkNotNullParameter(programs, "programs");
        if (programs.isEmpty()) {
            return NowNext.EMPTY;
        }

        // The scans below all walk this sorted copy and stop at the first match, so order decides
        // ties.
        Iterable sorted = CollectionsKt.sortedWith(programs, new ItemComparator(2));

        Iterator airingIterator = sorted.iterator();
        EpgProgram now = null;
        while (airingIterator.hasNext()) {
            Object candidate = airingIterator.next();
            EpgProgram program = (EpgProgram) candidate;
            // The interval is half-open: a programme ending exactly at nowMs is not airing.
            if (nowMs >= program.startMs && nowMs < program.endMs) {
                now = (EpgProgram) candidate;
                break;
            }
        }

        EpgProgram next;
        if (now != null) {
            Iterator followingIterator = sorted.iterator();
            EpgProgram following = null;
            while (followingIterator.hasNext()) {
                Object candidate = followingIterator.next();
                EpgProgram program = (EpgProgram) candidate;
                // Takes the first programme starting at or after the current one ends, even across
                // a gap. With now at 10:00–11:00, a programme at 11:00 qualifies.
                if (program.startMs >= now.endMs) {
                    following = (EpgProgram) candidate;
                    break;
                }
            }
            next = following;
        } else {
            Iterator upcomingIterator = sorted.iterator();
            EpgProgram upcoming = null;
            while (upcomingIterator.hasNext()) {
                Object candidate = upcomingIterator.next();
                // Strictly later than nowMs; one starting exactly now would already have matched
                // as airing.
                if (((EpgProgram) candidate).startMs > nowMs) {
                    upcoming = (EpgProgram) candidate;
                    break;
                }
            }
            next = upcoming;
        }

        return new NowNext(now, next);
    }

    // Converts a zone suffix such as "Z", "+02:00" or "-0530" into an offset in milliseconds.
    public static long parseOffset(String suffix) {
        // An unmatched zone group arrives as "", which is treated as UTC.
        if (suffix.length() == 0) return 0;
        if (suffix.equalsIgnoreCase("Z")) return 0;
        String num = suffix.substring(1);
        Intrinsics.checkNotNullExpressionValue(num, "substring(...)");
        num = StringsKt.replace(num, ":", "", false);
        // The pattern guarantees four digits once the colon is removed; any other length yields 0.
        if (num.length() != 4) return 0;
        int hours = Integer.parseInt(num.substring(0, 2));
        int minutes = Integer.parseInt(num.substring(2, 4));
        // "+05:30" becomes "0530", giving 5*60 + 30 = 330 minutes, or 19,800,000 ms.
        long ms = ((hours * 60L) + minutes) * 60000;
        return suffix.charAt(0) == '-' ? -ms : ms;
    }

    public static Long parseIsoDate(String isoDate) {
        String trimmed = isoDate != null ? StringsKt.trim((CharSequence) isoDate).toString() : null;
        if (trimmed == null) trimmed = "";
        if (trimmed.length() == 0) return null;

        Matcher matcher = isoPattern.toPattern().matcher(trimmed);
        MatchResult match = matcher.matches() ? isoPattern.matchEntire(trimmed) : null;
        if (match == null) return null;

        List groups = match.getGroupValues();
        int year = Integer.parseInt((String) groups.get(1));
        int month = Integer.parseInt((String) groups.get(2));
        int day = Integer.parseInt((String) groups.get(3));
        int hour = Integer.parseInt((String) groups.get(4));
        int min = Integer.parseInt((String) groups.get(5));
        // Kotlin's groupValues gives "" for an optional group that did not match, so an empty
        // string stands for absent seconds or fraction.
        String secStr = ((String) groups.get(6)).length() > 0 ? (String) groups.get(6) : null;
        int sec = secStr != null ? Integer.parseInt(secStr) : 0;

        String fracStr = ((String) groups.get(7)).length() > 0 ? (String) groups.get(7) : null;
        int ms = fracStr != null
                ? INSTANCE.parseSubSecond(fracStr)
                : 0;

        // These range checks reject fields the calendar would not catch cheaply. Impossible dates
        // such as day 31 in April are left to the non-lenient calendar.
        if (month < 1 || month >= 13) return null;
        if (day < 1 || day >= 32) return null;
        if (hour > 23) return null;
        if (min > 59) return null;
        if (sec > 59) return null;

        Calendar cal = new GregorianCalendar(UTC);
        // In non-lenient mode, getTimeInMillis throws IllegalArgumentException for a date like
        // 2023-02-30 instead of rolling it into March; the catch turns that into null.
        cal.setLenient(false);
        // Clearing first keeps unset fields from carrying the current time.
        cal.clear();
        try {
            cal.set(year, month - 1, day, hour, min, sec);
            cal.set(Calendar.MILLISECOND, ms);
            long offset = parseOffset((String) groups.get(8));
            // The wall time is read as UTC, then the offset is removed: 12:00+02:00 becomes 10:00
            // UTC.
            return cal.getTimeInMillis() - offset;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    // Pads the fraction to at least three digits and keeps the first three as milliseconds.
    private int parseSubSecond(String frac) {
        String padded;
        int len = frac.length();
        if (3 <= len) {
            padded = frac.subSequence(0, len).toString();
        } else {
            StringBuilder sb = new StringBuilder(3);
            sb.append(frac);
            int pad = 3 - len;
            if (1 <= pad) {
                int i = 1;
                while (true) {
                    sb.append('0');
                    if (i == pad) break;
                    i++;
                }
            }
            padded = sb.toString();
        }
        if (padded == null) return 0;
        // "5" is padded to "500", giving 500 ms. "123456" keeps "123", giving 123 ms, so digits
        // beyond milliseconds are dropped.
        String msPart = padded.substring(0, 3);
        Intrinsics.checkNotNullExpressionValue(msPart, "substring(...)");
        return Integer.parseInt(msPart);
    }
}
