package app.player;

import collections.Iterables;

import text.Regex;
import text.StringsHelper;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Maps language tags and free-text language names onto two-letter base codes so tracks and
 * preferences can be compared by language.
 */
public abstract class LanguageCodes {

    public static final Object iso3ToIso2;
    public static final Regex languageTagPattern;
    public static final List languageMatchers;

    static {
        // Both bibliographic and terminology three-letter codes are listed where they differ, so
        // "fre" and "fra" both become "fr", and "ger" and "deu" both become "de".
        tuples.CodePair[] pairs = new tuples.CodePair[16];
        pairs[0] = new tuples.CodePair("spa", "es");
        pairs[1] = new tuples.CodePair("eng", "en");
        pairs[2] = new tuples.CodePair("por", "pt");
        pairs[3] = new tuples.CodePair("fra", "fr");
        pairs[4] = new tuples.CodePair("fre", "fr");
        pairs[5] = new tuples.CodePair("ita", "it");
        pairs[6] = new tuples.CodePair("deu", "de");
        pairs[7] = new tuples.CodePair("ger", "de");
        pairs[8] = new tuples.CodePair("jpn", "ja");
        pairs[9] = new tuples.CodePair("kor", "ko");
        pairs[10] = new tuples.CodePair("zho", "zh");
        pairs[11] = new tuples.CodePair("chi", "zh");
        pairs[12] = new tuples.CodePair("rus", "ru");
        tuples.CodePair tr = new tuples.CodePair("tur", "tr");
        tuples.CodePair ar = new tuples.CodePair("ara", "ar");
        tuples.CodePair hi = new tuples.CodePair("hin", "hi");
        pairs[13] = tr;
        pairs[14] = ar;
        pairs[15] = hi;
        iso3ToIso2 = collections.Maps.mapOf(pairs);

        // Accepts a lowercase base of two or three letters followed by any number of "-subtag"
        // parts of two to eight letters or digits, for example "pt-br" or "zh-hant-tw".
        languageTagPattern = new Regex("[a-z]{2,3}(?:-[a-z0-9]{2,8})*");

        // Patterns run against names that are already lowercased and stripped of accents, so
        // "Español" reaches the Spanish pattern as "espanol".
        tuples.CodePair[] matcherPairs = new tuples.CodePair[9];
        Regex spanishPattern = new Regex("\\b(?:espanol|spanish|castellano|latino)\\b");
        matcherPairs[0] = new tuples.CodePair(spanishPattern, "es");
        Regex englishPattern = new Regex("\\b(?:ingles|english)\\b");
        matcherPairs[1] = new tuples.CodePair(englishPattern, "en");
        Regex portuguesePattern = new Regex("\\b(?:portugues|portuguese)\\b");
        matcherPairs[2] = new tuples.CodePair(portuguesePattern, "pt");
        Regex frenchPattern = new Regex("\\b(?:frances|french)\\b");
        matcherPairs[3] = new tuples.CodePair(frenchPattern, "fr");
        Regex italianPattern = new Regex("\\b(?:italiano|italian)\\b");
        matcherPairs[4] = new tuples.CodePair(italianPattern, "it");
        Regex germanPattern = new Regex("\\b(?:aleman|german)\\b");
        matcherPairs[5] = new tuples.CodePair(germanPattern, "de");
        Regex japanesePattern = new Regex("\\b(?:japones|japanese)\\b");
        matcherPairs[6] = new tuples.CodePair(japanesePattern, "ja");
        Regex koreanPattern = new Regex("\\b(?:coreano|korean)\\b");
        matcherPairs[7] = new tuples.CodePair(koreanPattern, "ko");
        Regex chinesePattern = new Regex("\\b(?:chino|chinese)\\b");
        matcherPairs[8] = new tuples.CodePair(chinesePattern, "zh");
        languageMatchers = collections.Lists.listOf(matcherPairs);
    }

    /**
     * Prefers the tag and falls back to the name; returns null when neither gives exactly one
     * language.
     */
    public static String resolveLanguage(String languageTag, String languageName) {
        String normalizedTag;
        if (languageTag != null) {
            String trimmed = StringsHelper.trim(languageTag).toString();
            String tagStr = null;
            if (trimmed != null) {
                Locale locale = Locale.ROOT;
                runtime.Intrinsics.checkNotNullExpressionValue(locale, "ROOT");
                String lower = trimmed.toLowerCase(locale);
                runtime.Intrinsics.checkNotNullExpressionValue(lower, "toLowerCase(...)");
                // Underscores become hyphens so that "pt_BR" is read as "pt-br".
                String replaced = lower.replace('_', '-');
                runtime.Intrinsics.checkNotNullExpressionValue(replaced, "replace(...)");
                normalizedTag = replaced;
            } else {
                normalizedTag = null;
            }
            // The codes "und", "mul" and "zxx" do not name a single language, so they fall through
            // to the name instead of being returned as a code.
            if (normalizedTag != null && !collections.CoroutineHelpers.setOf(new String[]{"und", "mul", "zxx"}).contains(normalizedTag) && languageTagPattern.matches(normalizedTag)) {
                tagStr = normalizedTag;
            }
            if (tagStr != null) {
                // Only the base code is mapped and any subtags are kept, so "spa-mx" becomes
                // "es-mx"; a base missing from the map, such as "nl", passes through unchanged.
                String base = StringsHelper.substringBefore(normalizedTag, '-');
                Map iso3ToIso2Map = (Map) iso3ToIso2;
                String iso2 = (String) iso3ToIso2Map.get(base);
                String resolved = iso2 == null ? base : iso2;
                String region = StringsHelper.removePrefix(normalizedTag, base);
                return resolved + region;
            }
        }
        String name = languageName == null ? "" : languageName;
        // NFD splits accented letters into a base letter plus combining marks, which the next
        // pattern removes.
        String normalized = Normalizer.normalize(name, Normalizer.Form.NFD);
        runtime.Intrinsics.checkNotNullExpressionValue(normalized, "normalize(...)");
        Pattern pattern = Pattern.compile("\\p{M}+");
        runtime.Intrinsics.checkNotNullExpressionValue(pattern, "compile(...)");
        String withoutAccents = pattern.matcher(normalized).replaceAll("");
        runtime.Intrinsics.checkNotNullExpressionValue(withoutAccents, "replaceAll(...)");
        Locale locale = Locale.ROOT;
        runtime.Intrinsics.checkNotNullExpressionValue(locale, "ROOT");
        String lowerName = withoutAccents.toLowerCase(locale);
        runtime.Intrinsics.checkNotNullExpressionValue(lowerName, "toLowerCase(...)");
        // Every pattern is tried, not just the first hit, so that a name matching two languages
        // can be recognised as ambiguous.
        List matches = new ArrayList();
        for (Object entry : (List<tuples.CodePair>) languageMatchers) {
            tuples.CodePair pair = (tuples.CodePair) entry;
            if (((Regex) pair.first).nativePattern.matcher(lowerName).find()) {
                matches.add(entry);
            }
        }
        List result = new ArrayList(Iterables.collectionSizeOrDefault(matches));
        for (tuples.CodePair pair : (List<tuples.CodePair>) matches) {
            result.add((String) pair.second);
        }
        // The result is null when nothing matches or when two different codes match, as with
        // "English / Español"; several hits on the same code still count as one.
        return (String) collections.CollectionUtils.singleOrNull(collections.CollectionUtils.distinct(result));
    }
}
