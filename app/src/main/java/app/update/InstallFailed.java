/*
 * State for a download or install that ended in an exception, holding the release and the string
 * resource id of the message to show.
 */
package app.update;

import kotlin.jvm.internal.Intrinsics;

public final class InstallFailed implements UpdateState {
    public final AppRelease release;
    /**
     * UpdateContinuation sets this to either update_checksum_failed or update_failed.
     */
    public final int reason;

    public InstallFailed(AppRelease release, int reason) {
        this.release = release;
        this.reason = reason;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof InstallFailed)) {
            return false;
        }
        InstallFailed that = (InstallFailed)other;
        if (!Intrinsics.areEqual(this.release, that.release)) {
            return false;
        }
        if (this.reason != that.reason) {
            return false;
        }
        return true;
    }

    /**
     * The constructor does not null-check release, so a null release hashes as 0 before the 31
     * multiplier and the reason's hash are applied.
     */
    public final int hashCode() {
        int result;
        AppRelease release = this.release;
        if (release == null) {
            result = 0;
        } else {
            result = release.hashCode();
        }
        int scaled = result * 31;
        return scaled + Integer.hashCode(this.reason);
    }

    public final String toString() {
        AppRelease release = this.release;
        return "InstallFailed(release=" + release + ", reason=" + this.reason + ")";
    }
}
