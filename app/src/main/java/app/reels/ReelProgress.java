/*
 * Immutable value holding one reel's viewing progress, compared field by field. Two records are
 * equal only when reel, chapter, position and watchedAt all match. ReelProgressStore.parseProgress
 * builds these with chapter at least 1, and SaveProgressContinuation writes them back as JSON.
 */
package app.reels;

import kotlin.jvm.internal.Intrinsics;

/**
 * Progreso de visualización de un drama.
 *
 * @param chapter    episodio que estaba viendo
 * @param positionMs posición de reproducción, en milisegundos, dentro de ese episodio
 */
public final class ReelProgress {
    public final Reel reel;
    public final int chapter;
    public final long positionMs;
    /**
     * Stored and restored under the JSON key watchedAt by SaveProgressContinuation and
     * ReelProgressStore.
     */
    public final long watchedAt;

    public ReelProgress(Reel reel, int chapter, long positionMs, long watchedAt) {
        this.reel = reel;
        this.chapter = chapter;
        this.positionMs = positionMs;
        this.watchedAt = watchedAt;
    }

    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ReelProgress)) return false;
        ReelProgress progress = (ReelProgress) other;
        return Intrinsics.areEqual(this.reel, progress.reel)
                && this.chapter == progress.chapter
                && this.positionMs == progress.positionMs
                && this.watchedAt == progress.watchedAt;
    }

    /**
     * reel is dereferenced here, so hashCode needs a non-null reel, although equals accepts null.
     */
    public final int hashCode() {
        return (((((this.reel.hashCode() * 31) + Integer.hashCode(this.chapter)) * 31) + Long.hashCode(this.positionMs)) * 31) + Long.hashCode(this.watchedAt);
    }

    public final String toString() {
        return "ReelProgress(reel=" + this.reel + ", chapter=" + this.chapter + ", positionMs=" + this.positionMs + ", watchedAt=" + this.watchedAt + ')';
    }
}
