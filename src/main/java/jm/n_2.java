package jm;

import io.reactivex.Observable;
import io.reactivex.internal.operators.flowable.FlowableFromObservable;
import org.reactivestreams.Subscriber;

/** RxJava's FlowableFromObservable under the name a renaming tool gave it: the observable's items as a flowable. */
public final class n_2<T> extends am.i_2<T> {

    public final Observable<T> source;

    public n_2(Observable<T> source) {
        this.source = source;
    }

    @Override
    protected void subscribeActual(Subscriber<? super T> observer) {
        new FlowableFromObservable<T>(source).subscribe(observer);
    }
}
