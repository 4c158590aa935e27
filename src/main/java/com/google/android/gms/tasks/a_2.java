package com.google.android.gms.tasks;

/** Play services' com.google.android.gms.tasks.Continuation under the name a renaming tool gave it: e(task) is its then. */
public interface a_2<T, R> extends Continuation<T, R> {

    /** then(task) */
    R e(Task<T> task) throws Exception;

    @Override
    default R then(Task<T> task) throws Exception {
        return e(task);
    }
}
