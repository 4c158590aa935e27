package dm;

import io.reactivex.functions.Predicate;

/** RxJava's io.reactivex.functions.Predicate under the name a renaming tool gave it: i(value) is its test. */
public interface i_2<T> extends Predicate<T> {

    /** test(value) */
    boolean i(T value) throws Exception;

    @Override
    default boolean test(T value) throws Exception {
        return i(value);
    }
}
