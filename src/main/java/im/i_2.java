package im;

import io.reactivex.CompletableObserver;
import io.reactivex.SingleSource;
import io.reactivex.internal.operators.completable.CompletableFromSingle;

/** RxJava's CompletableFromSingle under the name a renaming tool gave it: completes when the single succeeds, its value dropped. */
public final class i_2<T> extends am.b_2 {

    public final SingleSource<T> single;

    public i_2(SingleSource<T> single) {
        this.single = single;
    }

    @Override
    protected void subscribeActual(CompletableObserver observer) {
        new CompletableFromSingle<T>(single).subscribe(observer);
    }
}
