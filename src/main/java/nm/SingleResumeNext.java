package nm;

import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

/** RxJava's SingleResumeNext under the project's name for it: on an error, the function's single takes the source's place. */
public class SingleResumeNext<T> extends io.reactivex.Single<T> {

    public final SingleSource<? extends T> source;
    public final Function<? super Throwable, ? extends SingleSource<? extends T>> nextFunction;

    public SingleResumeNext(SingleSource<? extends T> source, Function<? super Throwable, ? extends SingleSource<? extends T>> nextFunction) {
        this.source = source;
        this.nextFunction = nextFunction;
    }

    @Override
    protected void subscribeActual(SingleObserver<? super T> observer) {
        new io.reactivex.internal.operators.single.SingleResumeNext<T>(source, nextFunction).subscribe(observer);
    }
}
