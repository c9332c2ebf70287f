package app.reels;

import kotlin.jvm.functions.Function0;

/** Indica si el adaptador [ReelRowAdapter] tiene entradas. */
public final class HasResultsCondition implements Function0 {
    public final ReelRowAdapter host;

    public HasResultsCondition(ReelRowAdapter reelRowAdapter) {
        this.host = reelRowAdapter;
    }

    @Override
    public final Object invoke() {
        // True when there is at least one entry; GridSpacingDecoration then treats position 0 as a
        // header.
        return Boolean.valueOf(!this.host.entries.isEmpty());
    }
}
