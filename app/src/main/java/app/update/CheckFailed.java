/*
 * State meaning the update check failed; it has no fields, so every instance equals every other.
 */
package app.update;

import com.norromex.R;

public final class CheckFailed implements UpdateState {
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CheckFailed)) {
            return false;
        }
        return true;
    }

    /**
     * Hash and text both come from the fixed update_check_failed string resource id, identical for
     * every instance.
     */
    public final int hashCode() {
        return Integer.hashCode(R.string.update_check_failed);
    }

    public final String toString() {
        return "CheckFailed(reason=" + R.string.update_check_failed + ")";
    }
}
