package im;

import io.reactivex.CompletableSource;
import io.reactivex.Observer;
import io.reactivex.internal.operators.completable.CompletableToObservable;

/** RxJava's CompletableToObservable under the name a renaming tool gave it: an observable that completes with the completable. */
public final class r_2<T> extends am.p_2<T> {

    public final CompletableSource source;

    public r_2(CompletableSource source) {
        this.source = source;
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        new CompletableToObservable<T>(source).subscribe(observer);
    }
}
