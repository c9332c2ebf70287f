/*
 * Turns raw catalogue strings into Spanish display text: fixed lookup tables translate section
 * keys and category, genre and country names, regexes pick out years, clock durations and season
 * tokens, and static helpers build subtitles, duration labels and channel names and compare
 * titles. All tables and patterns are built once at class load and no helper keeps state between
 * calls; buildItemSubtitle feeds an item into buildSubtitle, which reads yearPattern and
 * genreLabels.
 */
package app.catalog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Pair;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.RegexOption;
import kotlin.text.StringsKt;

public abstract class CatalogText {
    /**
     * Keys are section ids with a masnew_ prefix, values their Spanish headings; a key not listed
     * gives null from get.
     */
    public static final Map<String, String> mainSections = MapsKt.mapOf(new Pair("masnew_featured", "Recomendación"), new Pair("masnew_movies", "Películas"), new Pair("masnew_series", "Series"), new Pair("masnew_kids", "Infantil"), new Pair("masnew_anime", "Anime"), new Pair("masnew_live", "En vivo"), new Pair("masnew_free", "Gratis"), new Pair("masnew_explorar", "Explorar"));
    /**
     * Read by translateCategory. Hot Search-Ranking and Busca popular share the heading Lo más
     * buscado, and Explorar is shown as Colecciones.
     */
    public static final Map<String, String> categoryLabels = MapsKt.mapOf(new Pair("Live", "En vivo"), new Pair("Explorar", "Colecciones"), new Pair("Movies", "Películas"), new Pair("TV Series", "Series"), new Pair("Kids", "Infantil"), new Pair("Free", "Gratis"), new Pair("Adult", "Adultos"), new Pair("Hot Search-Ranking", "Lo más buscado"), new Pair("All", "Todo"), new Pair("Occidental", "Western"), new Pair("2026 Peliculas teatrales", "2026 en cines"), new Pair("Tráiler", "Tráileres"), new Pair("Busca popular", "Lo más buscado"));
    /**
     * Read by buildSubtitle; keys match exactly and case-sensitively, so comedy stays untranslated
     * while Comedy becomes Comedia.
     */
    public static final Map<String, String> genreLabels = MapsKt.mapOf(new Pair("Action", "Acción"), new Pair("Adventure", "Aventura"), new Pair("Animation", "Animación"), new Pair("Biography", "Biografía"), new Pair("Comedy", "Comedia"), new Pair("Crime", "Crimen"), new Pair("Documentary", "Documental"), new Pair("Drama", "Drama"), new Pair("Family", "Familia"), new Pair("Fantasy", "Fantasía"), new Pair("History", "Historia"), new Pair("Horror", "Terror"), new Pair("Music", "Música"), new Pair("Musical", "Musical"), new Pair("Mystery", "Misterio"), new Pair("Romance", "Romance"), new Pair("Sci-Fi", "Ciencia ficción"), new Pair("Sport", "Deporte"), new Pair("Thriller", "Suspenso"), new Pair("War", "Bélico"), new Pair("Western", "Western"));
    /**
     * Several spellings collapse to one name: both United States forms give Estados Unidos, and
     * South Korea and Republic of Korea give Corea del Sur.
     */
    public static final Map<String, String> countryLabels = MapsKt.mapOf(new Pair("United States of America", "Estados Unidos"), new Pair("United States", "Estados Unidos"), new Pair("United Kingdom", "Reino Unido"), new Pair("South Korea", "Corea del Sur"), new Pair("Republic of Korea", "Corea del Sur"), new Pair("Korea", "Corea"), new Pair("Japan", "Japón"), new Pair("China", "China"), new Pair("France", "Francia"), new Pair("Germany", "Alemania"), new Pair("Spain", "España"), new Pair("Italy", "Italia"), new Pair("Mexico", "México"), new Pair("Argentina", "Argentina"), new Pair("Brazil", "Brasil"), new Pair("Colombia", "Colombia"), new Pair("Chile", "Chile"), new Pair("Canada", "Canadá"), new Pair("Australia", "Australia"), new Pair("India", "India"), new Pair("Turkey", "Turquía"), new Pair("Russia", "Rusia"), new Pair("Sweden", "Suecia"), new Pair("Denmark", "Dinamarca"), new Pair("Norway", "Noruega"), new Pair("Ireland", "Irlanda"), new Pair("Belgium", "Bélgica"), new Pair("Netherlands", "Países Bajos"), new Pair("Poland", "Polonia"), new Pair("Portugal", "Portugal"), new Pair("Thailand", "Tailandia"), new Pair("Philippines", "Filipinas"), new Pair("Indonesia", "Indonesia"), new Pair("Taiwan", "Taiwán"), new Pair("Hong Kong", "Hong Kong"));
    /**
     * Keys are upper-case and most map to themselves; the exceptions are TYC to TyC and TYC SPORTS
     * to TyC Sports.
     */
    public static final Map<String, String> channelLabels = MapsKt.mapOf(new Pair("TN", "TN"), new Pair("TNT", "TNT"), new Pair("C5N", "C5N"), new Pair("A24", "A24"), new Pair("HBO", "HBO"), new Pair("ESPN", "ESPN"), new Pair("CNN", "CNN"), new Pair("FOX", "FOX"), new Pair("DSPORTS", "DSPORTS"), new Pair("AMC", "AMC"), new Pair("MTV", "MTV"), new Pair("TCM", "TCM"), new Pair("TV", "TV"), new Pair("HD", "HD"), new Pair("FHD", "FHD"), new Pair("4K", "4K"), new Pair("TYC", "TyC"), new Pair("LN", "LN"), new Pair("LN+", "LN+"), new Pair("TVP", "TVP"), new Pair("NBA", "NBA"), new Pair("NFL", "NFL"), new Pair("UFC", "UFC"), new Pair("BBC", "BBC"), new Pair("CNBC", "CNBC"), new Pair("AXN", "AXN"), new Pair("FX", "FX"), new Pair("FXM", "FXM"), new Pair("DW", "DW"), new Pair("RT", "RT"), new Pair("TVE", "TVE"), new Pair("RAI", "RAI"), new Pair("TBS", "TBS"), new Pair("NHK", "NHK"), new Pair("MLB", "MLB"), new Pair("NHL", "NHL"), new Pair("F1", "F1"), new Pair("ID", "ID"), new Pair("TLC", "TLC"), new Pair("HGTV", "HGTV"), new Pair("E!", "E!"), new Pair("USA", "USA"), new Pair("UK", "UK"), new Pair("TV2", "TV2"), new Pair("TV3", "TV3"), new Pair("TV5", "TV5"), new Pair("DAZN", "DAZN"), new Pair("UCL", "UCL"), new Pair("AFA", "AFA"), new Pair("TYC SPORTS", "TyC Sports"), new Pair("IP", "IP"), new Pair("24", "24"));
    /**
     * Matches the digit run that ends the text, so TV2 gives 2 and text ending in a letter gives
     * no match.
     */
    public static final Regex trailingDigitsPattern = new Regex("\\d+$");
    /**
     * Captures four digits at the very start, so 2019-05-03 yields 2019 and May 2019 yields
     * nothing.
     */
    public static final Regex yearPattern = new Regex("^(\\d{4})");
    /**
     * Whole-string H:MM:SS with hours of any length, so 1:45:30 matches but 45:30 does not.
     */
    public static final Regex timePattern = new Regex("^(\\d+):(\\d{2}):(\\d{2})$");
    public static final Regex suffixNumberPattern = new Regex("[_-](\\d+)$");
    /**
     * Matching ignores case, so "T2" and "Season 3" are stripped as well as "t2" and "season 3".
     */
    public static final Regex seasonPattern = new Regex("\\b(?:t|s|temporada|season)\\s*\\d+\\b", RegexOption.IGNORE_CASE);
    public static final Regex nonAlphanumericPattern = new Regex("[^\\p{L}\\p{N}]+");
    /**
     * Matches a whole token of letters, digits, plus and exclamation signs holding at least one
     * letter and one digit, such as 4K or TV2, but not LN+ or 24.
     */
    public static final Regex mixedTokenPattern = new Regex("^(?=.*\\p{L})(?=.*\\d)[\\p{L}\\d+!]+$");

    /**
     * True only when candidate has visible text and differs from title both ignoring case and
     * after normalizeTitle; a null or blank candidate gives false. With title Breaking Bad, the
     * candidate Breaking Bad: Temporada 2 normalizes to breaking bad like the title, so the result
     * is false.
     */
    public static boolean isDifferentTitle(String title, String candidate) {
        String trimmed;
        if (candidate == null || (trimmed = StringsKt.trim(candidate).toString()) == null) {
            return false;
        }
        if (trimmed.length() <= 0) {
            return false;
        }
        return !trimmed.equalsIgnoreCase(StringsKt.trim(title).toString()) && !normalizeTitle(trimmed).equals(normalizeTitle(title));
    }

    /**
     * Señor: Season 2! loses Season 2, has its leftover punctuation turned into one space and
     * trimmed to Señor, then becomes señor; Locale.ROOT keeps the lowercasing the same whatever
     * the device locale.
     */
    public static final String normalizeTitle(String title) {
        String withoutSeason = seasonPattern.replace(title, "");
        String normalized = StringsKt.trim(nonAlphanumericPattern.replace(withoutSeason, " ")).toString();
        return normalized.toLowerCase(Locale.ROOT);
    }

    /**
     * Trims the text and joins its whitespace-separated words, each cased by MediaJsonMapper kind 0,
     * with single spaces, so "  news \t tv2 " becomes "News TV2". Empty or all-whitespace input returns "".
     */
    public static String formatChannelName(String text) {
        String trimmed = StringsKt.trim(text).toString();
        if (trimmed.length() == 0) {
            return trimmed;
        }
        Pattern whitespace = Pattern.compile("\\s+");
        Intrinsics.checkNotNullExpressionValue(whitespace, "compile(...)");
        Matcher matcher = whitespace.matcher(trimmed);
        List words;
        // No whitespace inside means one word; otherwise each match ends a word and the text after
        // the last match is the final word. Trimming first means no empty word appears at either
        // end.
        if (!matcher.find()) {
            words = CollectionsKt.listOf(trimmed.toString());
        } else {
            ArrayList parts = new ArrayList(10);
            int wordStart = 0;
            do {
                parts.add(trimmed.subSequence(wordStart, matcher.start()).toString());
                wordStart = matcher.end();
            } while (matcher.find());
            parts.add(trimmed.subSequence(wordStart, trimmed.length()).toString());
            words = parts;
        }
        // A limit of -1 joins every word with no truncation, and the empty prefix and postfix add
        // nothing.
        return CollectionsKt.joinToString(words, " ", "", "", -1, "...", new MediaJsonMapper(0));
    }

    /**
     * Returns the Spanish label when raw is a key of categoryLabels and raw unchanged otherwise,
     * so TV Series gives Series and Documentary stays Documentary; a null raw throws
     * NullPointerException.
     */
    public static String translateCategory(String raw) {
        Intrinsics.checkNotNullParameter(raw, "raw");
        String label = categoryLabels.get(raw);
        return label == null ? raw : label;
    }

    /**
     * Joins, with a spaced middle dot, the release year, extra and at most three genres translated
     * through genreLabels, dropping a null year or extra; unknown genres stay as given, and with
     * nothing to join the result is empty. For 2019-05-03, extra 1 h 45 and genres Action, Drama,
     * Foo, Horror the result is 2019 · 1 h 45 · Acción · Drama · Foo.
     */
    public static String buildSubtitle(String releaseTime, String extra, List genres) {
        String year;
        if (releaseTime != null) {
            MatchResult match = yearPattern.find(releaseTime, 0);
            year = match != null ? match.getGroupValues().get(1) : null;
        } else {
            year = null;
        }
        List leading = ArraysKt.filterNotNull(new String[]{year, extra});
        Iterable firstGenres = CollectionsKt.take(genres, 3);
        ArrayList translated = new ArrayList(CollectionsKt.collectionSizeOrDefault(firstGenres, 10));
        for (String genre : (Iterable<String>) firstGenres) {
            // A null genre throws NullPointerException here.
            Intrinsics.checkNotNullParameter(genre, "raw");
            String label = genreLabels.get(genre);
            if (label != null) {
                genre = label;
            }
            translated.add(genre);
        }
        return CollectionsKt.joinToString(CollectionsKt.plus(leading, translated), "  ·  ", "", "", -1, "...", null);
    }

    // Accepts "H:MM:SS" or a plain number of seconds; seconds of the clock form are ignored.
    public static String formatDuration(String raw) {
        Integer minutes;
        if (raw == null) {
            return null;
        }
        String trimmed = StringsKt.trim(raw).toString();
        if (trimmed == null) {
            return null;
        }
        // Clock form: 1:45:30 gives 60 + 45 = 105 minutes.
        MatchResult match = timePattern.find(trimmed, 0);
        if (match != null) {
            String hours = match.getGroupValues().get(1);
            int hourMinutes = Integer.parseInt(hours) * 60;
            String mins = match.getGroupValues().get(2);
            minutes = Integer.valueOf(Integer.parseInt(mins) + hourMinutes);
        } else {
            // Otherwise the text is whole seconds cut down to minutes, so 5400 gives 90; text that
            // is not an int, including a value past int range, gives null.
            Number seconds = StringsKt.toIntOrNull(trimmed);
            minutes = seconds != null ? Integer.valueOf(seconds.intValue() / 60) : null;
        }
        if (minutes == null) {
            return null;
        }
        int total = minutes.intValue();
        // Zero or negative totals give null, so anything under 60 seconds, such as 59 or 0:00:30,
        // shows no duration.
        if (total <= 0) {
            return null;
        }
        int hoursPart = total / 60;
        int minutesPart = total % 60;
        // Hours and minutes split the total: 40 gives 40 min, 60 gives 1 h, and 125 gives 2 h 05
        // with the minutes padded to two digits.
        return hoursPart == 0 ? minutesPart + " min" : minutesPart == 0 ? hoursPart + " h" : hoursPart + " h " + StringsKt.padStart(String.valueOf(minutesPart), 2, '0');
    }

    /**
     * Passes the item's releaseTime and tags as the raw date and genres; a null item throws
     * NullPointerException.
     */
    public static String buildItemSubtitle(CatalogItem item, String extra) {
        Intrinsics.checkNotNullParameter(item, "item");
        return buildSubtitle(item.releaseTime, extra, (List) item.tags);
    }
}
