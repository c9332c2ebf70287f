package app.update;

/**
 * A single shared instance. It has no equals override, and with one instance identity comparison
 * is enough.
 */
public final class UpToDate implements UpdateState {
    public static final UpToDate INSTANCE = new UpToDate();

    private UpToDate() {
    }

    public final String toString() {
        return "UpToDate";
    }
}
