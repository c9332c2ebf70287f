package app.update;

import k3.h_2;

public final class Installing implements UpdateState {
    public final AppRelease release;

    public Installing(AppRelease release) {
        h_2.e(release, "release");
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
        if (!h_2.a(this.release, that.release)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return this.release.hashCode();
    }

    public final String toString() {
        AppRelease release = this.release;
        return "Installing(release=" + release + ")";
    }
}
