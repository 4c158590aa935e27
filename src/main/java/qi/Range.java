package qi;

/**
 * Two ends of a count, such as the followers loaded so far and the followers in all.
 */
public final class Range<T> {

    public final T from;
    public final T to;

    public Range(T from, T to) {
        this.from = from;
        this.to = to;
    }
}
