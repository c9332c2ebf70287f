/*
 * Static map from source id to display name for four sources. Kotlin's mapOf keeps this insertion
 * order when the map is iterated.
 */
package app.reels;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

/**
 * Catálogo de fuentes: id -> nombre visible.
 */
public abstract class SourceCatalog {
    public static final Map<String, String> SOURCES = MapsKt.mapOf(new Pair("goodshort", "GoodShort"),
            new Pair("reelshort", "ReelShort"),
            new Pair("dramabox", "DramaBox"),
            new Pair("shortmax", "ShortMax"));
}
