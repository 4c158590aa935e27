package app.optional;

import java.util.Objects;

/**
 * Immutable holder. A present value is never null, and emptiness only comes from the no-argument
 * constructor or EMPTY.
 */
public final class Optional<T> {
    public static final Optional<?> EMPTY = new Optional<>();
    public final T value;

    public Optional() {
        this.value = null;
    }

    public Optional(T value) {
        // Throws NullPointerException for null. Use EMPTY or the no-argument constructor for an
        // absent value.
        this.value = Objects.requireNonNull(value, "Optional of null value.");
    }

    /**
     * Indicates whether some other object is "equal to" this Optional. The
     * other object is considered equal if:
     * <ul>
     * <li>it is also an {@code Optional} and;
     * <li>both instances have no value present or;
     * <li>the present values are "equal to" each other via {@code equals()}.
     * </ul>
     *
     * @param obj an object to be tested for equality
     * @return {@code true} if the other object is "equal to" this object otherwise {@code false}
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Optional)) {
            return false;
        }
        Optional<?> other = (Optional<?>) obj;
        // The reference check covers two empty instances (null == null) as well as identical
        // values.
        return (value == other.value) || (value != null && other.value != null && value.equals(other.value));
    }

    /**
     * Returns the hash code of the value, if present, otherwise {@code 0}
     * (zero) if no value is present.
     *
     * @return hash code value of the present value or {@code 0} if no value is
     * present
     */
    @Override
    public int hashCode() {
        return value != null ? value.hashCode() : 0;
    }

    /**
     * Returns "Optional[value]" if a value is present, otherwise "Optional.empty".
     *
     * @return the string representation of this instance
     */
    @Override
    public String toString() {
        return value != null
                ? String.format("Optional[%s]", value)
                : "Optional.empty";
    }
}
