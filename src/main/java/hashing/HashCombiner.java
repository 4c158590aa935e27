package hashing;

/**
 * One step of a field-by-field hash: (hash + hash of value) * multiplier, a null value counting 0.
 */
public final class HashCombiner {

    private HashCombiner() {
    }

    public static int combine(Object value, int hash, int multiplier) {
        return (hash + (value == null ? 0 : value.hashCode())) * multiplier;
    }
}
