package dm;

import io.reactivex.functions.BiFunction;

/** RxJava's io.reactivex.functions.BiFunction under the name a renaming tool gave it: e(a, b) is its apply. */
public interface c_2<T1, T2, R> extends BiFunction<T1, T2, R> {

    /** apply(a, b) */
    R e(T1 a, T2 b) throws Exception;

    @Override
    default R apply(T1 a, T2 b) throws Exception {
        return e(a, b);
    }
}
