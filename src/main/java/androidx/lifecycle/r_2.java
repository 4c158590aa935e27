package androidx.lifecycle;

/** AndroidX's androidx.lifecycle.Observer under the name a renaming tool gave it: c(value) is its onChanged. */
public interface r_2<T> extends Observer<T> {

    /** onChanged(value) */
    void c(T value);

    @Override
    default void onChanged(T value) {
        c(value);
    }
}
