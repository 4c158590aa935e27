package im;

import io.reactivex.CompletableObserver;
import io.reactivex.CompletableSource;
import io.reactivex.internal.operators.completable.CompletableConcatIterable;

/** RxJava's CompletableConcatIterable under the name a renaming tool gave it: runs the completables one after another. */
public final class b_2 extends am.b_2 {

    public final Iterable<? extends CompletableSource> sources;

    public b_2(Iterable<? extends CompletableSource> sources) {
        this.sources = sources;
    }

    @Override
    protected void subscribeActual(CompletableObserver observer) {
        new CompletableConcatIterable(sources).subscribe(observer);
    }
}
