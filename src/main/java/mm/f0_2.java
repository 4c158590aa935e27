package mm;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.functions.Predicate;
import io.reactivex.internal.operators.observable.ObservableTakeWhile;

/** RxJava's ObservableTakeWhile under the name a renaming tool gave it: items pass while the predicate holds. */
public final class f0_2<T> extends am.p_2<T> {

    public final ObservableSource<T> source;
    public final Predicate<? super T> predicate;

    public f0_2(ObservableSource<T> source, Predicate<? super T> predicate) {
        this.source = source;
        this.predicate = predicate;
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        new ObservableTakeWhile<T>(source, predicate).subscribe(observer);
    }
}
