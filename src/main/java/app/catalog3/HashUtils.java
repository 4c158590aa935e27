package app.catalog3;

/**
 * One step of a data class's hashCode: the hash so far plus the value's hash (0 for null), times
 * the multiplier.
 */
public final class HashUtils {

    private HashUtils() {
    }

    public static int combine(Object value, int hash, int multiplier) {
        return (hash + (value == null ? 0 : value.hashCode())) * multiplier;
    }

    public static int combineHash(Object value, int hash, int multiplier) {
        return combine(value, hash, multiplier);
    }

    public static int addHashCode(Object value, int hash, int multiplier) {
        return combine(value, hash, multiplier);
    }
}
