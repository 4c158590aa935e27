package km;

import io.reactivex.MaybeObserver;
import io.reactivex.internal.operators.maybe.MaybeJust;

/** RxJava's MaybeJust under the name a renaming tool gave it: succeeds with the value. */
public final class e_2<T> extends am.m_2<T> {

    public final T value;

    public e_2(T value) {
        this.value = value;
    }

    @Override
    protected void subscribeActual(MaybeObserver<? super T> observer) {
        new MaybeJust<T>(value).subscribe(observer);
    }
}
