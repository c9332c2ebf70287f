/*
 * Immutable wrapper around a map; its equality, hash and text all come from that map. EMPTY is one
 * shared instance over EmptyMaps.EMPTY.
 */
package app.imageload;

import java.util.Map;

import runtime.Intrinsics;
import util.EmptyMaps;

public final class Tags {
    public static final Tags EMPTY = new Tags(EmptyMaps.EMPTY);
    public final Map tags;

    public Tags(Map map) {
        this.tags = map;
    }

    public final boolean equals(Object other) {
        if (this == other) return true;
        return (other instanceof Tags) && Intrinsics.a(this.tags, ((Tags) other).tags);
    }

    public final int hashCode() {
        // Dereferences tags, so the map must be non-null.
        return tags.hashCode();
    }

    public final String toString() {
        return "Tags(tags=" + tags + ')';
    }
}
