package mm;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.observable.ObservableMap;

/** RxJava's ObservableMap under the name a renaming tool gave it: each item mapped. */
public final class x_2<T, U> extends am.p_2<U> {

    public final ObservableSource<T> source;
    public final Function<? super T, ? extends U> mapper;

    public x_2(ObservableSource<T> source, Function<? super T, ? extends U> mapper) {
        this.source = source;
        this.mapper = mapper;
    }

    @Override
    protected void subscribeActual(Observer<? super U> observer) {
        new ObservableMap<T, U>(source, mapper).subscribe(observer);
    }
}
