package nm;

/** SingleJust under the name a renaming tool gave it. */
public final class n_2<T> extends SingleJust<T> {

    public n_2(T value) {
        super(value);
    }
}
