package nm;

import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

/** RxJava's SingleFlatMap under the project's name for it: the source's value is mapped to the next single, whose result is passed on. */
public class SingleFlatMap<T, R> extends am.v_2<R> {

    public final SingleSource<? extends T> source;
    public final Function<? super T, ? extends SingleSource<? extends R>> mapper;

    public SingleFlatMap(SingleSource<? extends T> source, Function<? super T, ? extends SingleSource<? extends R>> mapper) {
        this.source = source;
        this.mapper = mapper;
    }

    @Override
    protected void subscribeActual(SingleObserver<? super R> observer) {
        new io.reactivex.internal.operators.single.SingleFlatMap<T, R>(source, mapper).subscribe(observer);
    }
}
