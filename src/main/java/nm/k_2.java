package nm;

import io.reactivex.SingleObserver;
import io.reactivex.internal.operators.single.SingleError;
import io.reactivex.internal.operators.single.SingleFromCallable;

import java.util.concurrent.Callable;

/**
 * RxJava's SingleError (kind 0) and SingleFromCallable (kind 1) under one name a renaming tool gave
 * them: kind 0 fails with the error the callable makes, kind 1 succeeds with the callable's value.
 */
public final class k_2<T> extends am.v_2<T> {

    public final Callable callable;
    public final int kind;

    public k_2(Callable callable, int kind) {
        this.callable = callable;
        this.kind = kind;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void subscribeActual(SingleObserver<? super T> observer) {
        if (kind == 0) {
            new SingleError<T>((Callable<? extends Throwable>) callable).subscribe(observer);
        } else {
            new SingleFromCallable<T>((Callable<? extends T>) callable).subscribe(observer);
        }
    }
}
