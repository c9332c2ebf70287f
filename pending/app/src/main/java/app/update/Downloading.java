package app.update;

import k3.h_2;

public final class Downloading implements UpdateState {
    public final AppRelease release;
    public final Integer percent;

    public Downloading(AppRelease release, Integer percent) {
        h_2.e(release, "release");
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
        if (!h_2.a(this.release, that.release)) {
            return false;
        }
        if (!h_2.a(this.percent, that.percent)) {
            return false;
        }
        return true;
    }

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
