package app.util;

/** The outlined helpers of the data classes' hashCode and toString. */
public final class HashUtils {
    /**
     * Static helpers only; no instances.
     */
    private HashUtils() {
    }

    /** {@code (hash + value.hashCode()) * multiplier}. */
    public static int combine(int hash, int multiplier, String value) {
        // The int arithmetic wraps on overflow, as hash codes allow. A null value throws
        // NullPointerException.
        return (hash + value.hashCode()) * multiplier;
    }

    /**
     * Same as combine.
     */
    public static int combineHash(int hash, int multiplier, String value) {
        return combine(hash, multiplier, value);
    }

    /**
     * Same as combine.
     */
    public static int mixHash(int hash, int multiplier, String value) {
        return combine(hash, multiplier, value);
    }

    /** Appends the last field and the closing text, and returns the whole string. */
    public static String appendAndBuild(StringBuilder sb, Object value, String tail) {
        // A null value is appended as "null".
        return sb.append(value).append(tail).toString();
    }

    public static String appendNullable(StringBuilder sb, Object value, String tail) {
        return appendAndBuild(sb, value, tail);
    }

    public static String appendTail(StringBuilder sb, Object value, String tail) {
        return appendAndBuild(sb, value, tail);
    }

    public static String finish(StringBuilder sb, Object value, String tail) {
        return appendAndBuild(sb, value, tail);
    }

    public static String finishString(StringBuilder sb, Object value, String tail) {
        return appendAndBuild(sb, value, tail);
    }

    public static String finishToString(StringBuilder sb, Object value, String tail) {
        return appendAndBuild(sb, value, tail);
    }

    /**
     * Null parts print as "null".
     */
    public static String concat(String head, String tail) {
        return head + tail;
    }

    public static String join(String head, int value) {
        return head + value;
    }

    public static String join(String head, String middle, String tail) {
        return head + middle + tail;
    }
}
