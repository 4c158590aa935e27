package im;

import io.reactivex.CompletableObserver;
import io.reactivex.CompletableSource;
import io.reactivex.internal.operators.completable.CompletableMergeArray;

/** RxJava's CompletableMergeArray under the name a renaming tool gave it: runs the completables at once and completes when all have. */
public final class j_2 extends am.b_2 {

    public final CompletableSource[] sources;

    public j_2(CompletableSource[] sources) {
        this.sources = sources;
    }

    @Override
    protected void subscribeActual(CompletableObserver observer) {
        new CompletableMergeArray(sources).subscribe(observer);
    }
}
