/*
 * Wraps a value that may be null; ofNullable returns the one shared EMPTY for null and a new
 * wrapper otherwise, whereas the public constructor always allocates.
 */
package app.common;

public final class NullableValue<T> {
    public static final NullableValue<?> EMPTY = new NullableValue<>(null);
    public final T value;

    public NullableValue(T value) {
        this.value = value;
    }

    public static <T> NullableValue<T> ofNullable(T value) {
        if (value == null) {
            //noinspection unchecked
            return (NullableValue<T>) EMPTY;
        }
        return new NullableValue<>(value);
    }
}
