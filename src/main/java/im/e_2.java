package im;

import io.reactivex.CompletableObserver;
import io.reactivex.internal.operators.completable.CompletableEmpty;

/** RxJava's CompletableEmpty under the name a renaming tool gave it: completes at once. */
public final class e_2 extends am.b_2 {

    /** CompletableEmpty.INSTANCE */
    public static final e_2 a = new e_2();

    private e_2() {
    }

    @Override
    protected void subscribeActual(CompletableObserver observer) {
        CompletableEmpty.INSTANCE.subscribe(observer);
    }
}
