package wm;

import io.reactivex.Scheduler;

/** RxJava's io.reactivex.schedulers.Schedulers under the name a renaming tool gave it: its shared schedulers, handed on. */
public final class Schedulers {

    /** Schedulers.computation() */
    public static final Scheduler b = io.reactivex.schedulers.Schedulers.computation();

    /** Schedulers.io() */
    public static final Scheduler c = io.reactivex.schedulers.Schedulers.io();

    private Schedulers() {
    }
}
