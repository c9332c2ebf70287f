package app.reels;

import core.CodePair;
import util.Maps;

/**
 * Catálogo de fuentes: id -> nombre visible.
 */
public abstract class SourceCatalog {
    /**
     * Keys are the stored source ids; values are the names shown on screen.
     */
    public static final Object SOURCES = Maps.mapOf(new CodePair("goodshort", "GoodShort"),
            new CodePair("reelshort", "ReelShort"),
            new CodePair("dramabox", "DramaBox"),
            new CodePair("shortmax", "ShortMax"));
}
