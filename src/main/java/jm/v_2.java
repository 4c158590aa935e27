package jm;

import io.reactivex.Flowable;
import io.reactivex.internal.operators.flowable.FlowableOnBackpressureLatest;
import org.reactivestreams.Subscriber;

/** RxJava's FlowableOnBackpressureLatest under the name a renaming tool gave it: keeps only the latest item the subscriber has not requested. */
public final class v_2<T> extends am.i_2<T> {

    public final Flowable<T> source;

    public v_2(Flowable<T> source) {
        this.source = source;
    }

    @Override
    protected void subscribeActual(Subscriber<? super T> observer) {
        new FlowableOnBackpressureLatest<T>(source).subscribe(observer);
    }
}
