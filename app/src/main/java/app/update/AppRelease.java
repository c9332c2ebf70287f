/*
 * Immutable value describing one installable release: its version code and name, where its APK is
 * fetched from, and an optional SHA-256 to check the download against. Equality and hashing cover
 * all four fields, so two releases with equal values are interchangeable as state payloads.
 */
package app.update;

import app.util.HashUtils;
import kotlin.jvm.internal.Intrinsics;

public final class AppRelease {
	public final int versionCode;
    public final String versionName;
    public final String apkUrl;
    public final String sha256;

    /**
     * Only versionName is null-checked here; apkUrl and sha256 are stored as given, and
     * Updater.install skips checksum verification when sha256 is null.
     */
    public AppRelease(int versionCode, String versionName, String apkUrl, String sha256) {
        Intrinsics.checkNotNullParameter(versionName, "versionName");
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.apkUrl = apkUrl;
        this.sha256 = sha256;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AppRelease)) {
            return false;
        }
        AppRelease that = (AppRelease)other;
        if (this.versionCode != that.versionCode) {
            return false;
        }
        if (!Intrinsics.areEqual(this.versionName, that.versionName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.apkUrl, that.apkUrl)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.sha256, that.sha256)) {
            return false;
        }
        return true;
    }

    /**
     * Folds versionCode, versionName and apkUrl through HashUtils.combine, then adds the hash of
     * sha256, or 0 when it is null, so releases that are equal by equals hash alike.
     */
    public final int hashCode() {
        int result = Integer.hashCode(this.versionCode);
        result = HashUtils.combine(result * 31, 31, this.versionName);
        result = HashUtils.combine(result, 31, this.apkUrl);
        String sha = this.sha256;
        int shaHash = 0;
        if (sha != null) {
            shaHash = sha.hashCode();
        }
        return result + shaHash;
    }

    public final String toString() {
        String name = this.versionName;
        String url = this.apkUrl;
        String sha = this.sha256;
        return "AppRelease(versionCode=" + this.versionCode + ", versionName=" + name + ", apkUrl=" + url + ", sha256=" + sha + ")";
    }
}
