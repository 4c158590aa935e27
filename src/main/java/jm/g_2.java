package jm;

import io.reactivex.Flowable;
import io.reactivex.SingleObserver;
import io.reactivex.internal.operators.flowable.FlowableElementAtSingle;

/** RxJava's FlowableElementAtSingle under the name a renaming tool gave it: the item at the index (or the default). */
public final class g_2<T> extends am.v_2<T> {

    public final Flowable<T> source;
    public final long index;
    public final T defaultValue;

    public g_2(Flowable<T> source, long index, T defaultValue) {
        this.source = source;
        this.index = index;
        this.defaultValue = defaultValue;
    }

    @Override
    protected void subscribeActual(SingleObserver<? super T> observer) {
        new FlowableElementAtSingle<T>(source, index, defaultValue).subscribe(observer);
    }
}
