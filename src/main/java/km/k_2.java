package km;

import io.reactivex.MaybeSource;
import io.reactivex.SingleObserver;
import io.reactivex.internal.operators.maybe.MaybeToSingle;

/** RxJava's MaybeToSingle under the name a renaming tool gave it: the maybe's value (or the default when it is empty). */
public final class k_2<T> extends am.v_2<T> {

    public final MaybeSource<T> source;
    public final T defaultValue;

    public k_2(MaybeSource<T> source, T defaultValue) {
        this.source = source;
        this.defaultValue = defaultValue;
    }

    @Override
    protected void subscribeActual(SingleObserver<? super T> observer) {
        new MaybeToSingle<T>(source, defaultValue).subscribe(observer);
    }
}
