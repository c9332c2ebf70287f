/*
 * State payload saying a newer release was found; it wraps that release and compares and hashes
 * only through it.
 */
package app.update;

import kotlin.jvm.internal.Intrinsics;

public final class Available implements UpdateState {
    public final AppRelease release;

    public Available(AppRelease release) {
        this.release = release;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Available)) {
            return false;
        }
        Available that = (Available)other;
        if (!Intrinsics.areEqual(this.release, that.release)) {
            return false;
        }
        return true;
    }

    /**
     * Uses the release's hash unchanged, matching equals, which compares only the release.
     */
    public final int hashCode() {
        return this.release.hashCode();
    }

    public final String toString() {
        AppRelease release = this.release;
        return "Available(release=" + release + ")";
    }
}
