package nm;

import io.reactivex.CompletableSource;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.internal.operators.single.SingleDelayWithCompletable;

/** RxJava's SingleDelayWithCompletable under the name a renaming tool gave it: the source is subscribed once the other completes. */
public final class d_2<T> extends am.v_2<T> {

    public final SingleSource<T> source;
    public final CompletableSource other;

    public d_2(SingleSource<T> source, CompletableSource other) {
        this.source = source;
        this.other = other;
    }

    @Override
    protected void subscribeActual(SingleObserver<? super T> observer) {
        new SingleDelayWithCompletable<>(source, other).subscribe(observer);
    }
}
