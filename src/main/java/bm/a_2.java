package bm;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

/** RxAndroid's io.reactivex.android.schedulers.AndroidSchedulers under the name a renaming tool gave it: its scheduler, handed on. */
public final class a_2 {

    private a_2() {
    }

    /** AndroidSchedulers.mainThread() */
    public static Scheduler a() {
        return AndroidSchedulers.mainThread();
    }
}
