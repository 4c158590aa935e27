package nm;

import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.operators.single.SingleDoAfterSuccess;

/** RxJava's SingleDoAfterSuccess under the name a renaming tool gave it: the consumer gets each value after the subscriber. */
public final class f_2<T> extends am.v_2<T> {

    public final SingleSource<T> source;
    public final Consumer<? super T> consumer;

    public f_2(SingleSource<T> source, Consumer<? super T> consumer) {
        this.source = source;
        this.consumer = consumer;
    }

    @Override
    protected void subscribeActual(SingleObserver<? super T> observer) {
        new SingleDoAfterSuccess<>(source, consumer).subscribe(observer);
    }
}
