// Stand-in for Crashlytics' null-safe comparison helper (renamed): a null value sorts before any other.
package ordering;

public final class NullableOrder {
    private NullableOrder() {
    }

    public static <T extends Comparable<T>> int compare(T first, T second) {
        if (first == second) {
            return 0;
        }
        if (first == null) {
            return -1;
        }
        if (second == null) {
            return 1;
        }
        return first.compareTo(second);
    }
}
