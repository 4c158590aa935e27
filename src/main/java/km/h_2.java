package km;

import io.reactivex.MaybeObserver;
import io.reactivex.MaybeSource;
import io.reactivex.internal.operators.maybe.MaybeSwitchIfEmpty;

/** RxJava's MaybeSwitchIfEmpty under the name a renaming tool gave it: the other maybe when the source is empty. */
public final class h_2<T> extends am.m_2<T> {

    public final MaybeSource<T> source;
    public final MaybeSource<? extends T> other;

    public h_2(MaybeSource<T> source, MaybeSource<? extends T> other) {
        this.source = source;
        this.other = other;
    }

    @Override
    protected void subscribeActual(MaybeObserver<? super T> observer) {
        new MaybeSwitchIfEmpty<T>(source, other).subscribe(observer);
    }
}
