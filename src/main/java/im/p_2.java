package im;

import io.reactivex.CompletableObserver;
import io.reactivex.Scheduler;
import io.reactivex.internal.operators.completable.CompletableTimer;
import java.util.concurrent.TimeUnit;

/** RxJava's CompletableTimer under the name a renaming tool gave it: completes after the delay. */
public final class p_2 extends am.b_2 {

    public final long delay;
    public final TimeUnit unit;
    public final Scheduler scheduler;

    public p_2(long delay, TimeUnit unit, Scheduler scheduler) {
        this.delay = delay;
        this.unit = unit;
        this.scheduler = scheduler;
    }

    @Override
    protected void subscribeActual(CompletableObserver observer) {
        new CompletableTimer(delay, unit, scheduler).subscribe(observer);
    }
}
