package mm;

import io.reactivex.CompletableObserver;
import io.reactivex.CompletableSource;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.observable.ObservableFlatMapCompletableCompletable;

/** RxJava's ObservableFlatMapCompletableCompletable under the name a renaming tool gave it: runs the completable of each item and completes when all have. */
public final class p_2<T> extends am.b_2 {

    public final ObservableSource<T> source;
    public final Function<? super T, ? extends CompletableSource> mapper;
    public final boolean delayErrors;

    public p_2(ObservableSource<T> source, Function<? super T, ? extends CompletableSource> mapper, boolean delayErrors) {
        this.source = source;
        this.mapper = mapper;
        this.delayErrors = delayErrors;
    }

    @Override
    protected void subscribeActual(CompletableObserver observer) {
        new ObservableFlatMapCompletableCompletable<T>(source, mapper, delayErrors).subscribe(observer);
    }
}
