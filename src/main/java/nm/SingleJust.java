package nm;

import io.reactivex.SingleObserver;

/** RxJava's SingleJust under the project's name for it: each subscriber gets the value at once. */
public class SingleJust<T> extends io.reactivex.Single<T> {

    public final T value;

    public SingleJust(T value) {
        this.value = value;
    }

    @Override
    protected void subscribeActual(SingleObserver<? super T> observer) {
        new io.reactivex.internal.operators.single.SingleJust<T>(value).subscribe(observer);
    }
}
