package mm;

import io.reactivex.MaybeObserver;
import io.reactivex.ObservableSource;
import io.reactivex.internal.operators.observable.ObservableLastMaybe;

/** RxJava's ObservableLastMaybe under the name a renaming tool gave it: the observable's last item, if any. */
public final class w_2<T> extends am.m_2<T> {

    public final ObservableSource<T> source;

    public w_2(ObservableSource<T> source) {
        this.source = source;
    }

    @Override
    protected void subscribeActual(MaybeObserver<? super T> observer) {
        new ObservableLastMaybe<T>(source).subscribe(observer);
    }
}
