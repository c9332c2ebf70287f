/*
 * Immutable value type for a live channel. Code and tags must be non-null, and the constructor
 * throws at once otherwise. Name, logo and callSign may be null. Equality, hashing and the text
 * form all cover the same six fields.
 */
package app.channels;

import app.util.HashUtils;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class LiveChannel {
    public final String name;
    public final int number;
    public final String callSign;
    public final String code;
    public final List tags;
    public final String logo;

    public LiveChannel(String code, String name, int number, String logo, List tags, String callSign) {
        // Kotlin's checkNotNullParameter throws a NullPointerException naming the parameter, so a
        // bad channel fails here rather than later in hashCode.
        Intrinsics.checkNotNullParameter(code, "code");
        Intrinsics.checkNotNullParameter(tags, "tags");
        this.code = code;
        this.name = name;
        this.number = number;
        this.logo = logo;
        this.tags = tags;
        this.callSign = callSign;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LiveChannel)) {
            return false;
        }
        LiveChannel liveChannel = (LiveChannel) obj;
        // Two channels are equal only when all six fields match. The null-tolerant areEqual lets
        // null name, logo or callSign compare equal.
        return Intrinsics.areEqual(this.code, liveChannel.code) && Intrinsics.areEqual(this.name, liveChannel.name) && this.number == liveChannel.number && Intrinsics.areEqual(this.logo, liveChannel.logo) && Intrinsics.areEqual(this.tags, liveChannel.tags) && Intrinsics.areEqual(this.callSign, liveChannel.callSign);
    }

    public final int hashCode() {
        // Fields are folded in with the usual multiplier of 31: code, name (through
        // HashUtils.combine), number, logo, tags, then callSign. A null logo or callSign
        // contributes 0.
        int partialHash = HashUtils.combine(this.code.hashCode() * 31, 31, this.name) + Integer.hashCode(this.number);
        int tagsHash = (((partialHash * 31) + (this.logo == null ? 0 : this.logo.hashCode())) * 31) + this.tags.hashCode();
        String callSignOrNull = this.callSign;
        return (tagsHash * 31) + (callSignOrNull == null ? 0 : callSignOrNull.hashCode());
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("LiveChannel(code=");
        sb.append(this.code);
        sb.append(", name=");
        sb.append(this.name);
        sb.append(", number=");
        sb.append(this.number);
        sb.append(", logo=");
        sb.append(this.logo);
        sb.append(", tags=");
        sb.append(this.tags);
        sb.append(", callSign=");
        // Produces text such as "LiveChannel(code=..., name=..., number=5, logo=..., tags=[...],
        // callSign=...)", with the closing parenthesis added by appendNullable.
        return HashUtils.appendNullable(sb, this.callSign, ")");
    }
}
