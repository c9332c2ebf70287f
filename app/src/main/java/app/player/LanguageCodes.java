/*
 * Turns a language tag or, failing that, a free-text language name into a normalized code such as
 * "en" or "es-419". The tag path maps three-letter bases to two-letter forms through a fixed
 * table. The name path strips accents, lower-cases the name and scans it with one word pattern per
 * language. The tables are built once in the static initializer and only read afterwards, so calls
 * share no changing state.
 */
package app.player;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

public abstract class LanguageCodes {

    /**
     * Declared as Object but assigned a String-to-String Map; where a language has two
     * three-letter forms both are keys, so "fra" and "fre" each give "fr".
     */
    public static final Object iso3ToIso2;
    /**
     * Lower-case only because it is matched against a tag already lower-cased: a 2–3 letter base
     * plus hyphenated 2–8 character subtags, e.g. "pt-br" or "zh-hant-tw".
     */
    public static final Regex languageTagPattern;
    /**
     * Word boundaries make "spanish" match in "spanish (latino)" but not in "spanishsubs";
     * patterns have no accents because names lose theirs before matching.
     */
    public static final List languageMatchers;

    static {
        Pair[] pairs = new Pair[16];
        pairs[0] = new Pair("spa", "es");
        pairs[1] = new Pair("eng", "en");
        pairs[2] = new Pair("por", "pt");
        pairs[3] = new Pair("fra", "fr");
        pairs[4] = new Pair("fre", "fr");
        pairs[5] = new Pair("ita", "it");
        pairs[6] = new Pair("deu", "de");
        pairs[7] = new Pair("ger", "de");
        pairs[8] = new Pair("jpn", "ja");
        pairs[9] = new Pair("kor", "ko");
        pairs[10] = new Pair("zho", "zh");
        pairs[11] = new Pair("chi", "zh");
        pairs[12] = new Pair("rus", "ru");
        Pair tr = new Pair("tur", "tr");
        Pair ar = new Pair("ara", "ar");
        Pair hi = new Pair("hin", "hi");
        pairs[13] = tr;
        pairs[14] = ar;
        pairs[15] = hi;
        iso3ToIso2 = kotlin.collections.MapsKt.mapOf(pairs);

        languageTagPattern = new Regex("[a-z]{2,3}(?:-[a-z0-9]{2,8})*");

        Pair[] matcherPairs = new Pair[9];
        Regex spanishPattern = new Regex("\\b(?:espanol|spanish|castellano|latino)\\b");
        matcherPairs[0] = new Pair(spanishPattern, "es");
        Regex englishPattern = new Regex("\\b(?:ingles|english)\\b");
        matcherPairs[1] = new Pair(englishPattern, "en");
        Regex portuguesePattern = new Regex("\\b(?:portugues|portuguese)\\b");
        matcherPairs[2] = new Pair(portuguesePattern, "pt");
        Regex frenchPattern = new Regex("\\b(?:frances|french)\\b");
        matcherPairs[3] = new Pair(frenchPattern, "fr");
        Regex italianPattern = new Regex("\\b(?:italiano|italian)\\b");
        matcherPairs[4] = new Pair(italianPattern, "it");
        Regex germanPattern = new Regex("\\b(?:aleman|german)\\b");
        matcherPairs[5] = new Pair(germanPattern, "de");
        Regex japanesePattern = new Regex("\\b(?:japones|japanese)\\b");
        matcherPairs[6] = new Pair(japanesePattern, "ja");
        Regex koreanPattern = new Regex("\\b(?:coreano|korean)\\b");
        matcherPairs[7] = new Pair(koreanPattern, "ko");
        Regex chinesePattern = new Regex("\\b(?:chino|chinese)\\b");
        matcherPairs[8] = new Pair(chinesePattern, "zh");
        languageMatchers = kotlin.collections.CollectionsKt.listOf(matcherPairs);
    }

    public static String resolveLanguage(String languageTag, String languageName) {
        String normalizedTag;
        if (languageTag != null) {
            String trimmed = StringsKt.trim(languageTag).toString();
            String tagStr = null;
            if (trimmed != null) {
                Locale locale = Locale.ROOT;
                Intrinsics.checkNotNullExpressionValue(locale, "ROOT");
                String lower = trimmed.toLowerCase(locale);
                Intrinsics.checkNotNullExpressionValue(lower, "toLowerCase(...)");
                String replaced = lower.replace('_', '-');
                Intrinsics.checkNotNullExpressionValue(replaced, "replace(...)");
                normalizedTag = replaced;
            } else {
                normalizedTag = null;
            }
            // The tag is used only if it is not "und", "mul" or "zxx" and the whole string fits
            // languageTagPattern; otherwise control falls through to the name.
            if (normalizedTag != null && !kotlin.collections.SetsKt.setOf(new String[]{"und", "mul", "zxx"}).contains(normalizedTag) && languageTagPattern.matches(normalizedTag)) {
                tagStr = normalizedTag;
            }
            if (tagStr != null) {
                // Only the base before the first hyphen is mapped and the rest is kept, so
                // "ENG_us" becomes "eng-us", then "en" plus "-us"; an unmapped base such as "nl"
                // passes through unchanged.
                String base = StringsKt.substringBefore(normalizedTag, '-', normalizedTag);
                Map iso3ToIso2Map = (Map) iso3ToIso2;
                String iso2 = (String) iso3ToIso2Map.get(base);
                String resolved = iso2 == null ? base : iso2;
                String region = StringsKt.removePrefix(normalizedTag, base);
                return resolved + region;
            }
        }
        // A null name becomes empty, matches no pattern and so gives null.
        String name = languageName == null ? "" : languageName;
        String normalized = Normalizer.normalize(name, Normalizer.Form.NFD);
        Intrinsics.checkNotNullExpressionValue(normalized, "normalize(...)");
        // NFD splits accented letters into base letter plus combining marks, which are removed, so
        // "Español" becomes "espanol".
        Pattern pattern = Pattern.compile("\\p{M}+");
        Intrinsics.checkNotNullExpressionValue(pattern, "compile(...)");
        String withoutAccents = pattern.matcher(normalized).replaceAll("");
        Intrinsics.checkNotNullExpressionValue(withoutAccents, "replaceAll(...)");
        Locale locale = Locale.ROOT;
        Intrinsics.checkNotNullExpressionValue(locale, "ROOT");
        String lowerName = withoutAccents.toLowerCase(locale);
        Intrinsics.checkNotNullExpressionValue(lowerName, "toLowerCase(...)");
        List matches = new ArrayList();
        for (Object entry : (List<Pair>) languageMatchers) {
            Pair pair = (Pair) entry;
            if (((Regex) pair.getFirst()).toPattern().matcher(lowerName).find()) {
                matches.add(entry);
            }
        }
        List result = new ArrayList(matches.size());
        for (Pair pair : (List<Pair>) matches) {
            result.add((String) pair.getSecond());
        }
        // "Español latino" hits the Spanish pattern once and yields "es"; a name naming two
        // languages, such as "English / Spanish", leaves two distinct codes and gives null.
        return (String) kotlin.collections.CollectionsKt.singleOrNull(kotlin.collections.CollectionsKt.distinct(result));
    }
}
