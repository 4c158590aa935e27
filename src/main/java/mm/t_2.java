package mm;

import io.reactivex.CompletableObserver;
import io.reactivex.ObservableSource;
import io.reactivex.internal.operators.observable.ObservableIgnoreElementsCompletable;

/** RxJava's ObservableIgnoreElementsCompletable under the name a renaming tool gave it: completes when the observable completes, its items dropped. */
public final class t_2<T> extends am.b_2 {

    public final ObservableSource<T> source;

    public t_2(ObservableSource<T> source) {
        this.source = source;
    }

    @Override
    protected void subscribeActual(CompletableObserver observer) {
        new ObservableIgnoreElementsCompletable<T>(source).subscribe(observer);
    }
}
