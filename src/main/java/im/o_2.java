package im;

import io.reactivex.CompletableObserver;
import io.reactivex.CompletableSource;
import io.reactivex.Scheduler;
import io.reactivex.internal.operators.completable.CompletableTimeout;
import java.util.concurrent.TimeUnit;

/** RxJava's CompletableTimeout under the name a renaming tool gave it: fails (or switches to other) when the source takes longer than the timeout. */
public final class o_2 extends am.b_2 {

    public final CompletableSource source;
    public final long timeout;
    public final TimeUnit unit;
    public final Scheduler scheduler;
    public final CompletableSource other;

    public o_2(CompletableSource source, long timeout, TimeUnit unit, Scheduler scheduler, CompletableSource other) {
        this.source = source;
        this.timeout = timeout;
        this.unit = unit;
        this.scheduler = scheduler;
        this.other = other;
    }

    @Override
    protected void subscribeActual(CompletableObserver observer) {
        new CompletableTimeout(source, timeout, unit, scheduler, other).subscribe(observer);
    }
}
