package dm;

import io.reactivex.functions.Function3;

/** RxJava's io.reactivex.functions.Function3 under the name a renaming tool gave it: f(a, b, c) is its apply. */
public interface f_2<T1, T2, T3, R> extends Function3<T1, T2, T3, R> {

    /** apply(a, b, c) */
    R f(T1 a, T2 b, T3 c) throws Exception;

    @Override
    default R apply(T1 a, T2 b, T3 c) throws Exception {
        return f(a, b, c);
    }
}
