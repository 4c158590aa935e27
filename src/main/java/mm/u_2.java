package mm;

import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.internal.operators.observable.ObservableInterval;
import java.util.concurrent.TimeUnit;

/** RxJava's ObservableInterval under the name a renaming tool gave it: emits 0, 1, 2, ... at each period. */
public final class u_2 extends am.p_2<Long> {

    public final long initialDelay;
    public final long period;
    public final TimeUnit unit;
    public final Scheduler scheduler;

    public u_2(long initialDelay, long period, TimeUnit unit, Scheduler scheduler) {
        this.initialDelay = initialDelay;
        this.period = period;
        this.unit = unit;
        this.scheduler = scheduler;
    }

    @Override
    protected void subscribeActual(Observer<? super Long> observer) {
        new ObservableInterval(initialDelay, period, unit, scheduler).subscribe(observer);
    }
}
