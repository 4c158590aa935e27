package nm;

import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.single.SingleZipIterable;

/** RxJava's SingleZipIterable under the name a renaming tool gave it: once every source succeeds, the zipper combines their values. */
public final class w_2<T, R> extends am.v_2<R> {

    public final Iterable<? extends SingleSource<? extends T>> sources;
    public final Function<? super Object[], ? extends R> zipper;

    public w_2(Iterable<? extends SingleSource<? extends T>> sources, Function<? super Object[], ? extends R> zipper) {
        this.sources = sources;
        this.zipper = zipper;
    }

    @Override
    protected void subscribeActual(SingleObserver<? super R> observer) {
        new SingleZipIterable<T, R>(sources, zipper).subscribe(observer);
    }
}
