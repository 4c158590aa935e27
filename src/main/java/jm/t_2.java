package jm;

import io.reactivex.Flowable;
import io.reactivex.internal.operators.flowable.FlowableOnBackpressureDrop;
import org.reactivestreams.Subscriber;

/** RxJava's FlowableOnBackpressureDrop under the name a renaming tool gave it: drops the items the subscriber has not requested. */
public final class t_2<T> extends am.i_2<T> {

    public final Flowable<T> source;

    public t_2(Flowable<T> source) {
        this.source = source;
    }

    @Override
    protected void subscribeActual(Subscriber<? super T> observer) {
        new FlowableOnBackpressureDrop<T>(source).subscribe(observer);
    }
}
