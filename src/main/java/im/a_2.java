package im;

import io.reactivex.CompletableObserver;
import io.reactivex.CompletableSource;
import io.reactivex.internal.operators.completable.CompletableAndThenCompletable;

/** RxJava's CompletableAndThenCompletable under the name a renaming tool gave it: the next completable runs once the first completes. */
public final class a_2 extends am.b_2 {

    public final CompletableSource source;
    public final CompletableSource next;

    public a_2(CompletableSource source, CompletableSource next) {
        this.source = source;
        this.next = next;
    }

    @Override
    protected void subscribeActual(CompletableObserver observer) {
        new CompletableAndThenCompletable(source, next).subscribe(observer);
    }
}
