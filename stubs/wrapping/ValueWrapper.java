// Stand-in for Play services' object wrapper (renamed): carries an object across the service interface.
package wrapping;

public final class ValueWrapper<T> {
    public final T value;

    public ValueWrapper(T value) {
        this.value = value;
    }
}
