package workers;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * RxJava's io.reactivex.schedulers.Schedulers under the name a renaming tool gave it: the
 * scheduler for background work is the real I/O scheduler.
 */
public final class WorkSchedulers {
    public static final Scheduler background = Schedulers.io();

    private WorkSchedulers() {
    }
}
