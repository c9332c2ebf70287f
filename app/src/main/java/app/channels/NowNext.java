/*
 * Pairs the programme airing now with the next one; either may be null. FetchEpgSuspend gets one
 * from TimeUtils.findNowAndNext to decide how long a guide stays cached. equals and hashCode
 * compare both slots with nulls allowed, and a null slot hashes to 0.
 */
package app.channels;

import kotlin.jvm.internal.Intrinsics;

/** What's airing now and next on a channel. */
public final class NowNext {

    /**
     * Shared instance with neither programme set; its fields are final, so it can be reused
     * freely.
     */
    public static final NowNext EMPTY = new NowNext(null, null);

    public final EpgProgram current;

    public final EpgProgram next;

    public NowNext(EpgProgram current, EpgProgram next) {
        this.current = current;
        this.next = next;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof NowNext)) {
            return false;
        }
        NowNext that = (NowNext) other;
        if (!Intrinsics.areEqual(this.current, that.current)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.next, that.next)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = (this.current == null ? 0 : this.current.hashCode());
        result = result * 31;
        result += (this.next == null ? 0 : this.next.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "NowNext(current=" + this.current + ", next=" + this.next + ")";
    }
}
