package app.catalog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helpers that turn raw catalog strings (titles, categories, genres, durations) into Spanish
 * display text.
 */
public abstract class GuideUtils {
    public static final Object mainSections = Y2.v_2.M(new X2.d_2("masnew_featured", "Recomendación"), new X2.d_2("masnew_movies", "Películas"), new X2.d_2("masnew_series", "Series"), new X2.d_2("masnew_kids", "Infantil"), new X2.d_2("masnew_anime", "Anime"), new X2.d_2("masnew_live", "En vivo"), new X2.d_2("masnew_free", "Gratis"), new X2.d_2("masnew_explorar", "Explorar"));
    /**
     * Keys must match the raw category text exactly, case included; translateCategory returns any
     * unmatched value unchanged.
     */
    public static final Object categoryLabels = Y2.v_2.M(new X2.d_2("Live", "En vivo"), new X2.d_2("Explorar", "Colecciones"), new X2.d_2("Movies", "Películas"), new X2.d_2("TV Series", "Series"), new X2.d_2("Kids", "Infantil"), new X2.d_2("Free", "Gratis"), new X2.d_2("Adult", "Adultos"), new X2.d_2("Hot Search-Ranking", "Lo más buscado"), new X2.d_2("All", "Todo"), new X2.d_2("Occidental", "Western"), new X2.d_2("2026 Peliculas teatrales", "2026 en cines"), new X2.d_2("Tráiler", "Tráileres"), new X2.d_2("Busca popular", "Lo más buscado"));
    public static final Object genreLabels = Y2.v_2.M(new X2.d_2("Action", "Acción"), new X2.d_2("Adventure", "Aventura"), new X2.d_2("Animation", "Animación"), new X2.d_2("Biography", "Biografía"), new X2.d_2("Comedy", "Comedia"), new X2.d_2("Crime", "Crimen"), new X2.d_2("Documentary", "Documental"), new X2.d_2("Drama", "Drama"), new X2.d_2("Family", "Familia"), new X2.d_2("Fantasy", "Fantasía"), new X2.d_2("History", "Historia"), new X2.d_2("Horror", "Terror"), new X2.d_2("Music", "Música"), new X2.d_2("Musical", "Musical"), new X2.d_2("Mystery", "Misterio"), new X2.d_2("Romance", "Romance"), new X2.d_2("Sci-Fi", "Ciencia ficción"), new X2.d_2("Sport", "Deporte"), new X2.d_2("Thriller", "Suspenso"), new X2.d_2("War", "Bélico"), new X2.d_2("Western", "Western"));
    public static final Object countryLabels = Y2.v_2.M(new X2.d_2("United States of America", "Estados Unidos"), new X2.d_2("United States", "Estados Unidos"), new X2.d_2("United Kingdom", "Reino Unido"), new X2.d_2("South Korea", "Corea del Sur"), new X2.d_2("Republic of Korea", "Corea del Sur"), new X2.d_2("Korea", "Corea"), new X2.d_2("Japan", "Japón"), new X2.d_2("China", "China"), new X2.d_2("France", "Francia"), new X2.d_2("Germany", "Alemania"), new X2.d_2("Spain", "España"), new X2.d_2("Italy", "Italia"), new X2.d_2("Mexico", "México"), new X2.d_2("Argentina", "Argentina"), new X2.d_2("Brazil", "Brasil"), new X2.d_2("Colombia", "Colombia"), new X2.d_2("Chile", "Chile"), new X2.d_2("Canada", "Canadá"), new X2.d_2("Australia", "Australia"), new X2.d_2("India", "India"), new X2.d_2("Turkey", "Turquía"), new X2.d_2("Russia", "Rusia"), new X2.d_2("Sweden", "Suecia"), new X2.d_2("Denmark", "Dinamarca"), new X2.d_2("Norway", "Noruega"), new X2.d_2("Ireland", "Irlanda"), new X2.d_2("Belgium", "Bélgica"), new X2.d_2("Netherlands", "Países Bajos"), new X2.d_2("Poland", "Polonia"), new X2.d_2("Portugal", "Portugal"), new X2.d_2("Thailand", "Tailandia"), new X2.d_2("Philippines", "Filipinas"), new X2.d_2("Indonesia", "Indonesia"), new X2.d_2("Taiwan", "Taiwán"), new X2.d_2("Hong Kong", "Hong Kong"));
    public static final Object channelLabels = Y2.v_2.M(new X2.d_2("TN", "TN"), new X2.d_2("TNT", "TNT"), new X2.d_2("C5N", "C5N"), new X2.d_2("A24", "A24"), new X2.d_2("HBO", "HBO"), new X2.d_2("ESPN", "ESPN"), new X2.d_2("CNN", "CNN"), new X2.d_2("FOX", "FOX"), new X2.d_2("DSPORTS", "DSPORTS"), new X2.d_2("AMC", "AMC"), new X2.d_2("MTV", "MTV"), new X2.d_2("TCM", "TCM"), new X2.d_2("TV", "TV"), new X2.d_2("HD", "HD"), new X2.d_2("FHD", "FHD"), new X2.d_2("4K", "4K"), new X2.d_2("TYC", "TyC"), new X2.d_2("LN", "LN"), new X2.d_2("LN+", "LN+"), new X2.d_2("TVP", "TVP"), new X2.d_2("NBA", "NBA"), new X2.d_2("NFL", "NFL"), new X2.d_2("UFC", "UFC"), new X2.d_2("BBC", "BBC"), new X2.d_2("CNBC", "CNBC"), new X2.d_2("AXN", "AXN"), new X2.d_2("FX", "FX"), new X2.d_2("FXM", "FXM"), new X2.d_2("DW", "DW"), new X2.d_2("RT", "RT"), new X2.d_2("TVE", "TVE"), new X2.d_2("RAI", "RAI"), new X2.d_2("TBS", "TBS"), new X2.d_2("NHK", "NHK"), new X2.d_2("MLB", "MLB"), new X2.d_2("NHL", "NHL"), new X2.d_2("F1", "F1"), new X2.d_2("ID", "ID"), new X2.d_2("TLC", "TLC"), new X2.d_2("HGTV", "HGTV"), new X2.d_2("E!", "E!"), new X2.d_2("USA", "USA"), new X2.d_2("UK", "UK"), new X2.d_2("TV2", "TV2"), new X2.d_2("TV3", "TV3"), new X2.d_2("TV5", "TV5"), new X2.d_2("DAZN", "DAZN"), new X2.d_2("UCL", "UCL"), new X2.d_2("AFA", "AFA"), new X2.d_2("TYC SPORTS", "TyC Sports"), new X2.d_2("IP", "IP"), new X2.d_2("24", "24"));
    public static final s3.e trailingDigitsPattern = new s3.e("\\d+$");
    public static final s3.e yearPattern = new s3.e("^(\\d{4})");
    public static final s3.e timePattern = new s3.e("^(\\d+):(\\d{2}):(\\d{2})$");
    public static final s3.e suffixNumberPattern = new s3.e("[_-](\\d+)$");
    /**
     * The trailing 0 flag leaves matching case-sensitive, so "T2" or "Season 3" is not stripped
     * while "t2" and "season 3" are.
     */
    public static final s3.e seasonPattern = new s3.e("\\b(?:t|s|temporada|season)\\s*\\d+\\b", 0);
    public static final s3.e nonAlphanumericPattern = new s3.e("[^\\p{L}\\p{N}]+");
    /**
     * Matches a single token holding at least one letter and at least one digit, made only of
     * letters, digits, '+' and '!', such as "TV2" or "LN+1".
     */
    public static final s3.e mixedTokenPattern = new s3.e("^(?=.*\\p{L})(?=.*\\d)[\\p{L}\\d+!]+$");

    /**
     * True only when candidate is non-blank and differs from title both ignoring case and after
     * normalizeTitle. For example, "Show t2" against "Show" gives false because both normalize to
     * "show".
     */
    public static boolean isDifferentTitle(String title, String candidate) {
        String trimmed;
        // Blank or null candidates never count as a different title.
        if (candidate == null || (trimmed = s3.h_2.Q0(candidate).toString()) == null) {
            return false;
        }
        if (trimmed.length() <= 0) {
            return false;
        }
        return trimmed.equalsIgnoreCase(s3.h_2.Q0(title).toString()) ^ true ? !normalizeTitle(trimmed).equals(normalizeTitle(title)) : false;
    }

    /**
     * Removes season markers, replaces every run of non-letter, non-digit characters with one
     * space, trims, then lowercases with Locale.ROOT so the result does not depend on the device
     * locale.
     */
    public static final String normalizeTitle(String title) {
        String withoutSeason = seasonPattern.c(title, "");
        String normalized = s3.h_2.Q0(nonAlphanumericPattern.c(withoutSeason, " ")).toString();
        Locale locale = Locale.ROOT;
        return normalized.toLowerCase(locale);
    }

    /**
     * Trims the text and joins its whitespace-separated words with single spaces, so "  a \t b "
     * becomes "a b". Empty or all-whitespace input returns "".
     */
    public static String collapseSpaces(String text) {
        String trimmed = s3.h_2.Q0(text).toString();
        if (trimmed.length() == 0) {
            return trimmed;
        }
        Pattern whitespace = Pattern.compile("\\s+");
        k3.h_2.d(whitespace, "compile(...)");
        s3.h_2.J0(0);
        Matcher matcher = whitespace.matcher(trimmed);
        List words;
        // With no whitespace inside the trimmed text, the word list is the text alone.
        if (!matcher.find()) {
            words = Y.h_2.A(trimmed.toString());
        } else {
            ArrayList parts = new ArrayList(10);
            int i = 0;
            do {
                parts.add(trimmed.subSequence(i, matcher.start()).toString());
                i = matcher.end();
            } while (matcher.find());
            // The piece after the last whitespace run is added here, since the loop adds only the
            // pieces before each match.
            parts.add(trimmed.subSequence(i, trimmed.length()).toString());
            words = parts;
        }
        return Y2.j.c0(words, " ", null, null, new v_2(0), 30);
    }

    public static String translateCategory(String raw) {
        k3.h_2.e(raw, "raw");
        String label = (String) ((Map) categoryLabels).get(raw);
        return label == null ? raw : label;
    }

    /**
     * Joins the year, extra and up to the first three genres (translated where known) with "  ·
     * ". For example, "2021-05-03", "T1", [Drama, Crime, War, Music] gives "2021  ·  T1  ·  Drama
     * ·  Crimen  ·  Bélico".
     */
    public static String buildSubtitle(String releaseTime, String extra, List genres) {
        String year;
        if (releaseTime != null) {
            // Only the first four characters are read as the year; without four leading digits the
            // year is null.
            q0.b_2 match = s3.e.a(yearPattern, releaseTime);
            year = match != null ? (String) ((s3.d_2) match.y()).get(1) : null;
        } else {
            year = null;
        }
        ArrayList leading = Y2.h_2.t0(new String[]{year, extra});
        Iterable firstGenres = Y2.j.i0(genres, 3);
        ArrayList translated = new ArrayList(Y2.l_2.S(firstGenres));
        // Genres with no entry in genreLabels are kept as given.
        for (String genre : (Iterable<String>) firstGenres) {
            k3.h_2.e(genre, "raw");
            String label = (String) ((Map) genreLabels).get(genre);
            if (label != null) {
                genre = label;
            }
            translated.add(genre);
        }
        return Y2.j.c0(Y2.j.e0(leading, translated), "  ·  ", null, null, null, 62);
    }

    // Accepts "H:MM:SS" or a plain number of seconds; seconds of the clock form are ignored.
    public static String formatDuration(String raw) {
        Integer minutes;
        if (raw == null) {
            return null;
        }
        String trimmed = s3.h_2.Q0(raw).toString();
        if (trimmed == null) {
            return null;
        }
        // A clock match turns "1:35:20" into 60 + 35 = 95 minutes. Otherwise the text is read as
        // seconds, so "5700" also gives 95.
        q0.b_2 match = s3.e.a(timePattern, trimmed);
        if (match != null) {
            String hours = (String) ((s3.d_2) match.y()).get(1);
            int hourMinutes = Integer.parseInt(hours) * 60;
            String mins = (String) ((s3.d_2) match.y()).get(2);
            minutes = Integer.valueOf(Integer.parseInt(mins) + hourMinutes);
        } else {
            Number seconds = s3.o_2.n0(trimmed);
            // Integer division drops leftover seconds, so anything under 60 seconds becomes 0 and
            // yields null below.
            minutes = seconds != null ? Integer.valueOf(seconds.intValue() / 60) : null;
        }
        if (minutes == null) {
            return null;
        }
        int total = minutes.intValue();
        // Zero or negative totals produce no text rather than "0 min".
        if (total <= 0) {
            return null;
        }
        int hoursPart = total / 60;
        int minutesPart = total % 60;
        // Minutes are left-padded to two digits only when hours are present, for example 95 gives
        // "1 h 35" and 65 gives "1 h 05". Exact hours give "2 h" and under an hour gives "45 min".
        return hoursPart == 0 ? minutesPart + " min" : minutesPart == 0 ? hoursPart + " h" : hoursPart + " h " + s3.h_2.G0(String.valueOf(minutesPart), 2);
    }

    /**
     * The item's tags act as the genre list, so only the first three are shown.
     */
    public static String buildItemSubtitle(CatalogItem item, String extra) {
        k3.h_2.e(item, "item");
        return buildSubtitle(item.releaseTime, extra, (List) item.tags);
    }
}
