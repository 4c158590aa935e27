package am;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;

/** RxJava's io.reactivex.SingleTransformer under the name a renaming tool gave it: a(upstream) is its apply. */
public interface a0_2<U, D> extends SingleTransformer<U, D> {

    /** apply(upstream) */
    SingleSource<D> a(v_2<U> upstream);

    @Override
    default SingleSource<D> apply(Single<U> upstream) {
        return a(v_2.of(upstream));
    }
}
