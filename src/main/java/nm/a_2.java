package nm;

import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.internal.operators.single.SingleCache;

/** RxJava's SingleCache under the name a renaming tool gave it: the first subscription runs the source, later ones get its result. */
public final class a_2<T> extends am.v_2<T> {

    private final SingleCache<T> cache;

    public a_2(SingleSource<? extends T> source) {
        this.cache = new SingleCache<>(source);
    }

    @Override
    protected void subscribeActual(SingleObserver<? super T> observer) {
        cache.subscribe(observer);
    }
}
