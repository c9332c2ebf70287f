package app.channels;

import java.util.List;

/** A channel's guide and the time at which it stops being fresh. */
public final class CachedGuide {

    /**
     * Absolute epoch milliseconds; the guide counts as stale once the current time reaches this
     * value.
     */
    public final long expiresMs;

    public final List programs;

    public CachedGuide(long expiresMs, List programs) {
        this.programs = programs;
        this.expiresMs = expiresMs;
    }
}
