package single;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.BiFunction;

/**
 * RxJava's io.reactivex.Single factory methods under the name a renaming tool gave them; each call
 * is handed on to the real one.
 */
public final class SingleTask {
    private SingleTask() {
    }

    public static <T1, T2, R> Single<R> zip(SingleSource<? extends T1> source1,
                                            SingleSource<? extends T2> source2,
                                            BiFunction<? super T1, ? super T2, ? extends R> zipper) {
        return Single.zip(source1, source2, zipper);
    }
}
