package mm;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.observable.ObservableOnErrorReturn;

/** RxJava's ObservableOnErrorReturn under the name a renaming tool gave it: on an error, the function's value is emitted and the sequence completes. */
public final class a0_2<T> extends am.p_2<T> {

    public final ObservableSource<T> source;
    public final Function<? super Throwable, ? extends T> valueSupplier;

    public a0_2(ObservableSource<T> source, Function<? super Throwable, ? extends T> valueSupplier) {
        this.source = source;
        this.valueSupplier = valueSupplier;
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        new ObservableOnErrorReturn<T>(source, valueSupplier).subscribe(observer);
    }
}
