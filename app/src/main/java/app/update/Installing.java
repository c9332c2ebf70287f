/*
 * State set once Updater.install has returned normally, meaning the APK was written and the
 * session committed; the release must be non-null.
 */
package app.update;

import kotlin.jvm.internal.Intrinsics;

public final class Installing implements UpdateState {
    public final AppRelease release;

    public Installing(AppRelease release) {
        Intrinsics.checkNotNullParameter(release, "release");
        this.release = release;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Installing)) {
            return false;
        }
        Installing that = (Installing)other;
        if (!Intrinsics.areEqual(this.release, that.release)) {
            return false;
        }
        return true;
    }

    /**
     * Delegates to the release's hash, matching equals, which compares only the release.
     */
    public final int hashCode() {
        return this.release.hashCode();
    }

    public final String toString() {
        AppRelease release = this.release;
        return "Installing(release=" + release + ")";
    }
}
