package dm;

import io.reactivex.functions.BiConsumer;

/** RxJava's io.reactivex.functions.BiConsumer under the name a renaming tool gave it: f(a, b) is its accept. */
public interface b_2<T1, T2> extends BiConsumer<T1, T2> {

    /** accept(a, b) */
    void f(T1 a, T2 b) throws Exception;

    @Override
    default void accept(T1 a, T2 b) throws Exception {
        f(a, b);
    }
}
