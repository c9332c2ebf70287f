package app.update;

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

    public final int hashCode() {
        return Integer.hashCode(2131952017);
    }

    public final String toString() {
        return "CheckFailed(reason=" + 2131952017 + ")";
    }
}
