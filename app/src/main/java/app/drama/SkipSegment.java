/*
 * Value holding one span of a SkipKind as start and end in milliseconds, with equality on the kind
 * and both bounds.
 */
package app.drama;

import kotlin.jvm.internal.Intrinsics;

/**
 * Immutable span of one kind. The constructor does not check that startMs < endMs; isValidFor
 * filters invalid spans.
 */
public final class SkipSegment {
    public final SkipKind kind;
    public final long startMs;
    public final long endMs;

    public SkipSegment(SkipKind kind, long startMs, long endMs) {
        // Only kind is checked for null; a negative startMs or an endMs past the media length is
        // kept as given.
        Intrinsics.checkNotNullParameter(kind, "kind");
        this.kind = kind;
        this.startMs = startMs;
        this.endMs = endMs;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SkipSegment)) {
            return false;
        }
        SkipSegment skipSegment = (SkipSegment) obj;
        if (this.kind != skipSegment.kind || this.startMs != skipSegment.startMs || this.endMs != skipSegment.endMs) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Enum hashCode is identity-based, so these hashes can differ between runs and should not
        // be stored.
        int hash = this.kind.hashCode() * 31;
        int withStart = (Long.hashCode(this.startMs) + hash) * 31;
        return Long.hashCode(this.endMs) + withStart;
    }

    public String toString() {
        return "SkipSegment(kind=" + this.kind + ", startMs=" + this.startMs + ", endMs=" + this.endMs + ')';
    }
}
