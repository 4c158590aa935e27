package im;

import io.reactivex.CompletableObserver;
import io.reactivex.functions.Action;
import io.reactivex.internal.operators.completable.CompletableFromAction;

/** RxJava's CompletableFromAction under the name a renaming tool gave it: runs the action on each subscription and completes. */
public final class f_2 extends am.b_2 {

    public final Action run;

    public f_2(Action run) {
        this.run = run;
    }

    @Override
    protected void subscribeActual(CompletableObserver observer) {
        new CompletableFromAction(run).subscribe(observer);
    }
}
