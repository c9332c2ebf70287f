/*
 * Maps a language code to a Spanish-language display name, falling back to the upper-cased code
 * when the language is not in the fixed table. The table is filled once in the static initializer
 * with both two- and three-letter codes for each language and is only read by getDisplayName.
 */
package app.player;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.Locale;
import java.util.Map;

public abstract class LanguageNames {

    static {
        Pair[] pairs = new Pair[29];
        pairs[0] = new Pair("spa", "Español");
        pairs[1] = new Pair("es", "Español");
        pairs[2] = new Pair("eng", "Inglés");
        pairs[3] = new Pair("en", "Inglés");
        pairs[4] = new Pair("por", "Portugués");
        pairs[5] = new Pair("pt", "Portugués");
        pairs[6] = new Pair("fra", "Francés");
        pairs[7] = new Pair("fre", "Francés");
        Pair pairFr = new Pair("fr", "Francés");
        Pair pairIta = new Pair("ita", "Italiano");
        Pair pairIt = new Pair("it", "Italiano");
        Pair pairDeu = new Pair("deu", "Alemán");
        Pair pairGer = new Pair("ger", "Alemán");
        Pair pairDe = new Pair("de", "Alemán");
        Pair pairJpn = new Pair("jpn", "Japonés");
        Pair pairJa = new Pair("ja", "Japonés");
        Pair pairKor = new Pair("kor", "Coreano");
        Pair pairKo = new Pair("ko", "Coreano");
        Pair pairZho = new Pair("zho", "Chino");
        Pair pairChi = new Pair("chi", "Chino");
        Pair pairZh = new Pair("zh", "Chino");
        Pair pairRus = new Pair("rus", "Ruso");
        Pair pairRu = new Pair("ru", "Ruso");
        Pair pairTur = new Pair("tur", "Turco");
        Pair pairTr = new Pair("tr", "Turco");
        Pair pairAra = new Pair("ara", "Árabe");
        Pair pairAr = new Pair("ar", "Árabe");
        Pair pairHin = new Pair("hin", "Hindi");
        Pair pairHi = new Pair("hi", "Hindi");
        pairs[8] = pairFr;
        pairs[9] = pairIta;
        pairs[10] = pairIt;
        pairs[11] = pairDeu;
        pairs[12] = pairGer;
        pairs[13] = pairDe;
        pairs[14] = pairJpn;
        pairs[15] = pairJa;
        pairs[16] = pairKor;
        pairs[17] = pairKo;
        pairs[18] = pairZho;
        pairs[19] = pairChi;
        pairs[20] = pairZh;
        pairs[21] = pairRus;
        pairs[22] = pairRu;
        pairs[23] = pairTur;
        pairs[24] = pairTr;
        pairs[25] = pairAra;
        pairs[26] = pairAr;
        pairs[27] = pairHin;
        pairs[28] = pairHi;
        // Declared as Object but assigned a Map keyed by lower-case codes; the two- and
        // three-letter forms of a language share one name, so lookups need no code conversion
        // first.
        displayNames = kotlin.collections.MapsKt.mapOf(pairs);
    }

    public static final Object displayNames;

    public static String getDisplayName(String languageCode) {
        // Null, empty and whitespace-only codes give null rather than a name.
        if (languageCode == null || StringsKt.isBlank(languageCode)) {
            return null;
        }
        Locale locale = Locale.ROOT;
        String lower = languageCode.toLowerCase(locale);
        Intrinsics.checkNotNullExpressionValue(lower, "toLowerCase(...)");
        // Only the part before the first hyphen is looked up, so "PT-br" becomes "pt-br", looks up
        // "pt" and returns "Portugués".
        String normalized = StringsKt.substringBefore(lower, '-', lower);
        Map names = (Map) displayNames;
        String mapped = (String) names.get(normalized);
        // The fallback upper-cases the whole original input, region included, so "nl-be" returns
        // "NL-BE".
        if (mapped == null) {
            mapped = languageCode.toUpperCase(locale);
            Intrinsics.checkNotNullExpressionValue(mapped, "toUpperCase(...)");
        }
        return mapped;
    }
}
