package jm;

import io.reactivex.Flowable;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.flowable.FlowableFlatMapSingle;
import org.reactivestreams.Subscriber;

/** RxJava's FlowableFlatMapSingle under the name a renaming tool gave it: each item mapped to a single whose value is emitted. */
public final class l_2<T, R> extends am.i_2<R> {

    public final Flowable<T> source;
    public final Function<? super T, ? extends SingleSource<? extends R>> mapper;
    public final boolean delayErrors;
    public final int maxConcurrency;

    public l_2(Flowable<T> source, Function<? super T, ? extends SingleSource<? extends R>> mapper, boolean delayErrors, int maxConcurrency) {
        this.source = source;
        this.mapper = mapper;
        this.delayErrors = delayErrors;
        this.maxConcurrency = maxConcurrency;
    }

    @Override
    protected void subscribeActual(Subscriber<? super R> observer) {
        new FlowableFlatMapSingle<T, R>(source, mapper, delayErrors, maxConcurrency).subscribe(observer);
    }
}
