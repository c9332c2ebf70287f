/*
 * Pairs a non-null stage art with a flag marking it featured; both are fixed at construction.
 */
package app.rows;

import app.catalog.StageArt;

import kotlin.jvm.internal.Intrinsics;

public final class ArtEntry {
    public final StageArt art;
    public final boolean featured;

    public ArtEntry(StageArt art, boolean featured) {
        Intrinsics.checkNotNullParameter(art, "art");
        this.art = art;
        this.featured = featured;
    }
}
