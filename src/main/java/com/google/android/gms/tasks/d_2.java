package com.google.android.gms.tasks;

/** Play services' com.google.android.gms.tasks.Tasks under the name a renaming tool gave it: its finished tasks, handed on. */
public final class d_2 {

    private d_2() {
    }

    /** Tasks.forException(e) */
    public static <T> Task<T> d(Exception e) {
        return Tasks.forException(e);
    }

    /** Tasks.forResult(result) */
    public static <T> Task<T> e(T result) {
        return Tasks.forResult(result);
    }
}
