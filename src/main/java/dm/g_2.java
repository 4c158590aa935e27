package dm;

import io.reactivex.functions.Function4;

/** RxJava's io.reactivex.functions.Function4 under the name a renaming tool gave it: b(a, b, c, d) is its apply. */
public interface g_2<T1, T2, T3, T4, R> extends Function4<T1, T2, T3, T4, R> {

    /** apply(a, b, c, d) */
    R b(T1 a, T2 b, T3 c, T4 d) throws Exception;

    @Override
    default R apply(T1 a, T2 b, T3 c, T4 d) throws Exception {
        return b(a, b, c, d);
    }
}
