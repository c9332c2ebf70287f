/*
 * Header test for GridSpacingDecoration: it returns Boolean true while the host adapter's entries
 * list holds at least one item.
 */
package app.reels;

import kotlin.jvm.functions.Function0;

/** Indica si el adaptador [ReelRowAdapter] tiene entradas. */
public final class HasProgressRow implements Function0 {
    public final ReelRowAdapter host;

    public HasProgressRow(ReelRowAdapter rowAdapter) {
        this.host = rowAdapter;
    }

    @Override
    public final Object invoke() {
        return Boolean.valueOf(!this.host.entries.isEmpty());
    }
}
