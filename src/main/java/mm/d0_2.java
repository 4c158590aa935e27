package mm;

import io.reactivex.ObservableSource;
import io.reactivex.SingleObserver;
import io.reactivex.internal.operators.observable.ObservableElementAtSingle;

/** RxJava's first(default) (ObservableElementAtSingle at index 0) under the name a renaming tool gave it: the observable's first item, without waiting for it to end (or the default when it is empty). */
public final class d0_2<T> extends am.v_2<T> {

    public final ObservableSource<? extends T> source;
    public final T defaultValue;

    public d0_2(ObservableSource<? extends T> source, T defaultValue) {
        this.source = source;
        this.defaultValue = defaultValue;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void subscribeActual(SingleObserver<? super T> observer) {
        new ObservableElementAtSingle<T>((ObservableSource<T>) source, 0L, defaultValue).subscribe(observer);
    }
}
