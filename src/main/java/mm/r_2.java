package mm;

import io.reactivex.Observer;
import io.reactivex.internal.operators.observable.ObservableFromIterable;

/** RxJava's ObservableFromIterable under the name a renaming tool gave it: emits each item of the iterable. */
public final class r_2<T> extends am.p_2<T> {

    public final Iterable<? extends T> source;

    public r_2(Iterable<? extends T> source) {
        this.source = source;
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        new ObservableFromIterable<T>(source).subscribe(observer);
    }
}
