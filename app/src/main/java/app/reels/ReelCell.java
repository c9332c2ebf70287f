/*
 * Pairs a reel with its optional progress as one grid cell. Equality and hashing cover both, so a
 * progress change makes two cells unequal while their reel ids still match for diffing.
 */
package app.reels;

import kotlin.jvm.internal.Intrinsics;

public final class ReelCell {
    public final Reel reel;
    /**
     * May be null; a null progress hashes as 0 and only equals another null.
     */
    public final ReelProgress progress;

    public ReelCell(Reel reel, ReelProgress reelProgress) {
        Intrinsics.checkNotNullParameter(reel, "reel");
        this.reel = reel;
        this.progress = reelProgress;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ReelCell)) {
            return false;
        }
        ReelCell reelCell = (ReelCell) obj;
        if (!Intrinsics.areEqual(this.reel, reelCell.reel)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.progress, reelCell.progress)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // A 31-based mix of the reel and progress hashes, matching the fields that equals
        // compares.
        int hashCode = this.reel.hashCode() * 31;
        ReelProgress reelProgress = this.progress;
        int progressHash;
        if (reelProgress == null) {
            progressHash = 0;
        } else {
            progressHash = reelProgress.hashCode();
        }
        return hashCode + progressHash;
    }

    @Override
    public final String toString() {
        return "ReelCell(reel=" + this.reel + ", progress=" + this.progress + ")";
    }
}
