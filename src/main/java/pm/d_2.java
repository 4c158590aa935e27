package pm;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Executor;

/** RxJava's ExecutorScheduler under the name a renaming tool gave it: work runs on the given executor, through the real scheduler. */
public final class d_2 extends Scheduler {

    private final Scheduler scheduler;

    public d_2(Executor executor, boolean interruptibleWorker) {
        this.scheduler = Schedulers.from(executor, interruptibleWorker);
    }

    @Override
    public Worker createWorker() {
        return scheduler.createWorker();
    }
}
