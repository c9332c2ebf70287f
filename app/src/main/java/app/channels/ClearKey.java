/*
 * Holds a ClearKey key id and key as strings, with value equality over both fields. hashCode is
 * kid.hashCode() * 31 + key.hashCode(), calling both fields directly, so it needs them non-null,
 * while equals compares nulls without failing.
 */
package app.channels;

import kotlin.jvm.internal.Intrinsics;

/**
 * A ClearKey key id ({@code kid}) and its key.
 */
public final class ClearKey {

    public final String kid;

    public final String key;

    public ClearKey(String kid, String key) {
        this.kid = kid;
        this.key = key;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ClearKey)) {
            return false;
        }
        ClearKey that = (ClearKey) other;
        if (!Intrinsics.areEqual(this.kid, that.kid)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.key, that.key)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = (this.kid.hashCode() * 31);
        result = result + this.key.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "ClearKey(kid=" + this.kid + ", key=" + this.key + ")";
    }
}
