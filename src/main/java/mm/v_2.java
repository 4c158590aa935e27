package mm;

import io.reactivex.Observer;
import io.reactivex.internal.operators.observable.ObservableJust;

/** RxJava's ObservableJust under the name a renaming tool gave it: emits the one value and completes. */
public final class v_2<T> extends am.p_2<T> {

    public final T value;

    public v_2(T value) {
        this.value = value;
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        new ObservableJust<T>(value).subscribe(observer);
    }
}
