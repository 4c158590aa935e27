package im;

import io.reactivex.CompletableObserver;
import io.reactivex.ObservableSource;
import io.reactivex.internal.operators.completable.CompletableFromObservable;

/** RxJava's CompletableFromObservable under the name a renaming tool gave it: completes when the observable completes, its items dropped. */
public final class g_2<T> extends am.b_2 {

    public final ObservableSource<T> observable;

    public g_2(ObservableSource<T> observable) {
        this.observable = observable;
    }

    @Override
    protected void subscribeActual(CompletableObserver observer) {
        new CompletableFromObservable<T>(observable).subscribe(observer);
    }
}
