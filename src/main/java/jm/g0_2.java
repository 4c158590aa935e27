package jm;

import io.reactivex.functions.Function;
import io.reactivex.internal.operators.flowable.FlowableCombineLatest;
import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;

/** RxJava's FlowableCombineLatest under the name a renaming tool gave it: the latest item of each source, combined. */
public final class g0_2<T, R> extends am.i_2<R> {

    public final Publisher<? extends T>[] array;
    public final Iterable<? extends Publisher<? extends T>> iterable;
    public final Function<? super Object[], ? extends R> combiner;
    public final int bufferSize;
    public final boolean delayErrors;

    public g0_2(Publisher<? extends T>[] array, Iterable<? extends Publisher<? extends T>> iterable, Function<? super Object[], ? extends R> combiner, int bufferSize, boolean delayErrors) {
        this.array = array;
        this.iterable = iterable;
        this.combiner = combiner;
        this.bufferSize = bufferSize;
        this.delayErrors = delayErrors;
    }

    @Override
    protected void subscribeActual(Subscriber<? super R> subscriber) {
        if (array != null) {
            new FlowableCombineLatest<T, R>(array, combiner, bufferSize, delayErrors).subscribe(subscriber);
        } else {
            new FlowableCombineLatest<T, R>(iterable, combiner, bufferSize, delayErrors).subscribe(subscriber);
        }
    }
}
