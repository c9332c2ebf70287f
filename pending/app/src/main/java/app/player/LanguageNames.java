package app.player;

import text.StringsHelper;

import java.util.Locale;
import java.util.Map;

/**
 * Spanish display names for language codes, keyed by both two-letter and three-letter forms.
 */
public abstract class LanguageNames {

    static {
        tuples.CodePair[] pairs = new tuples.CodePair[29];
        pairs[0] = new tuples.CodePair("spa", "Español");
        pairs[1] = new tuples.CodePair("es", "Español");
        pairs[2] = new tuples.CodePair("eng", "Inglés");
        pairs[3] = new tuples.CodePair("en", "Inglés");
        pairs[4] = new tuples.CodePair("por", "Portugués");
        pairs[5] = new tuples.CodePair("pt", "Portugués");
        pairs[6] = new tuples.CodePair("fra", "Francés");
        pairs[7] = new tuples.CodePair("fre", "Francés");
        tuples.CodePair pairFr = new tuples.CodePair("fr", "Francés");
        tuples.CodePair pairIta = new tuples.CodePair("ita", "Italiano");
        tuples.CodePair pairIt = new tuples.CodePair("it", "Italiano");
        tuples.CodePair pairDeu = new tuples.CodePair("deu", "Alemán");
        tuples.CodePair pairGer = new tuples.CodePair("ger", "Alemán");
        tuples.CodePair pairDe = new tuples.CodePair("de", "Alemán");
        tuples.CodePair pairJpn = new tuples.CodePair("jpn", "Japonés");
        tuples.CodePair pairJa = new tuples.CodePair("ja", "Japonés");
        tuples.CodePair pairKor = new tuples.CodePair("kor", "Coreano");
        tuples.CodePair pairKo = new tuples.CodePair("ko", "Coreano");
        tuples.CodePair pairZho = new tuples.CodePair("zho", "Chino");
        tuples.CodePair pairChi = new tuples.CodePair("chi", "Chino");
        tuples.CodePair pairZh = new tuples.CodePair("zh", "Chino");
        tuples.CodePair pairRus = new tuples.CodePair("rus", "Ruso");
        tuples.CodePair pairRu = new tuples.CodePair("ru", "Ruso");
        tuples.CodePair pairTur = new tuples.CodePair("tur", "Turco");
        tuples.CodePair pairTr = new tuples.CodePair("tr", "Turco");
        tuples.CodePair pairAra = new tuples.CodePair("ara", "Árabe");
        tuples.CodePair pairAr = new tuples.CodePair("ar", "Árabe");
        tuples.CodePair pairHin = new tuples.CodePair("hin", "Hindi");
        tuples.CodePair pairHi = new tuples.CodePair("hi", "Hindi");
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
        displayNames = collections.Maps.mapOf(pairs);
    }

    public static final Object displayNames;

    /**
     * Returns null for null or blank input; only the part before the first hyphen is looked up, so
     * "pt-BR" gives "Portugués".
     */
    public static String getDisplayName(String languageCode) {
        if (languageCode == null || StringsHelper.isBlank(languageCode)) {
            return null;
        }
        Locale locale = Locale.ROOT;
        String lower = languageCode.toLowerCase(locale);
        runtime.Intrinsics.checkNotNullExpressionValue(lower, "toLowerCase(...)");
        String normalized = StringsHelper.substringBefore(lower, '-');
        Map names = (Map) displayNames;
        String mapped = (String) names.get(normalized);
        if (mapped == null) {
            // Unknown codes are shown as the whole input in uppercase, subtags included, for
            // example "nl-be" becomes "NL-BE".
            mapped = languageCode.toUpperCase(locale);
            runtime.Intrinsics.checkNotNullExpressionValue(mapped, "toUpperCase(...)");
        }
        return mapped;
    }
}
