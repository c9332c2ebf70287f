package app.update;

/**
 * A single shared instance; equality is identity.
 */
public final class Checking implements UpdateState {
    public static final Checking INSTANCE = new Checking();

    private Checking() {
    }

    public final String toString() {
        return "Checking";
    }
}
