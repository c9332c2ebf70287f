/*
 * State for a download in progress: the release being fetched and the whole percent done, where
 * null means progress is not yet known or cannot be computed because the size is unknown.
 */
package app.update;

import kotlin.jvm.internal.Intrinsics;

public final class Downloading implements UpdateState {
    public final AppRelease release;
    public final Integer percent;

    public Downloading(AppRelease release, Integer percent) {
        Intrinsics.checkNotNullParameter(release, "release");
        this.release = release;
        this.percent = percent;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Downloading)) {
            return false;
        }
        Downloading that = (Downloading)other;
        if (!Intrinsics.areEqual(this.release, that.release)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.percent, that.percent)) {
            return false;
        }
        return true;
    }

    /**
     * Release hash times 31 plus the percent's hash, or 0 when it is null; at 42 percent this is
     * release.hashCode() * 31 + 42.
     */
    public final int hashCode() {
        int result = this.release.hashCode() * 31;
        Integer percent = this.percent;
        int percentHash = 0;
        if (percent != null) {
            percentHash = percent.hashCode();
        }
        return result + percentHash;
    }

    public final String toString() {
        AppRelease release = this.release;
        Integer percent = this.percent;
        return "Downloading(release=" + release + ", percent=" + percent + ")";
    }
}
