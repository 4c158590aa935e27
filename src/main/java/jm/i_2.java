package jm;

import io.reactivex.Flowable;
import io.reactivex.functions.Predicate;
import io.reactivex.internal.operators.flowable.FlowableFilter;
import org.reactivestreams.Subscriber;

/** RxJava's FlowableFilter under the name a renaming tool gave it: only the items the predicate accepts. */
public final class i_2<T> extends am.i_2<T> {

    public final Flowable<T> source;
    public final Predicate<? super T> predicate;

    public i_2(Flowable<T> source, Predicate<? super T> predicate) {
        this.source = source;
        this.predicate = predicate;
    }

    @Override
    protected void subscribeActual(Subscriber<? super T> observer) {
        new FlowableFilter<T>(source, predicate).subscribe(observer);
    }
}
