package jm;

import io.reactivex.Flowable;
import io.reactivex.internal.operators.flowable.FlowableOnBackpressureError;
import org.reactivestreams.Subscriber;

/** RxJava's FlowableOnBackpressureError under the name a renaming tool gave it: fails when the subscriber has not requested an item. */
public final class u_2<T> extends am.i_2<T> {

    public final Flowable<T> source;

    public u_2(Flowable<T> source) {
        this.source = source;
    }

    @Override
    protected void subscribeActual(Subscriber<? super T> observer) {
        new FlowableOnBackpressureError<T>(source).subscribe(observer);
    }
}
