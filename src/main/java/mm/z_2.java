package mm;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.observable.ObservableOnErrorNext;

/** RxJava's ObservableOnErrorNext under the name a renaming tool gave it: on an error, the function's observable takes the source's place. */
public final class z_2<T> extends am.p_2<T> {

    public final ObservableSource<T> source;
    public final Function<? super Throwable, ? extends ObservableSource<? extends T>> nextSupplier;
    public final boolean allowFatal;

    public z_2(ObservableSource<T> source, Function<? super Throwable, ? extends ObservableSource<? extends T>> nextSupplier, boolean allowFatal) {
        this.source = source;
        this.nextSupplier = nextSupplier;
        this.allowFatal = allowFatal;
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        new ObservableOnErrorNext<T>(source, nextSupplier, allowFatal).subscribe(observer);
    }
}
