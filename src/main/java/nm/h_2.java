package nm;

import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.operators.single.SingleDoOnError;

/** RxJava's SingleDoOnError under the name a renaming tool gave it: the consumer gets the error before the subscriber. */
public final class h_2<T> extends am.v_2<T> {

    public final SingleSource<T> source;
    public final Consumer<? super Throwable> consumer;

    public h_2(SingleSource<T> source, Consumer<? super Throwable> consumer) {
        this.source = source;
        this.consumer = consumer;
    }

    @Override
    protected void subscribeActual(SingleObserver<? super T> observer) {
        new SingleDoOnError<>(source, consumer).subscribe(observer);
    }
}
