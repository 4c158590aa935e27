package lm;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.mixed.SingleFlatMapObservable;

/** RxJava's SingleFlatMapObservable under the name a renaming tool gave it: the single's value mapped to an observable whose items are emitted. */
public final class b_2<T, R> extends am.p_2<R> {

    public final SingleSource<T> source;
    public final Function<? super T, ? extends ObservableSource<? extends R>> mapper;

    public b_2(SingleSource<T> source, Function<? super T, ? extends ObservableSource<? extends R>> mapper) {
        this.source = source;
        this.mapper = mapper;
    }

    @Override
    protected void subscribeActual(Observer<? super R> observer) {
        new SingleFlatMapObservable<T, R>(source, mapper).subscribe(observer);
    }
}
