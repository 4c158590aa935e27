package wm;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/** RxJava's io.reactivex.schedulers.Schedulers under the name a renaming tool gave it: its shared schedulers, handed on. */
public final class a_2 {

    /** Schedulers.computation() */
    public static final Scheduler b = Schedulers.computation();

    /** Schedulers.io() */
    public static final Scheduler c = Schedulers.io();

    private a_2() {
    }
}
