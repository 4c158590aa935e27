package errors;

import io.reactivex.exceptions.Exceptions;

/** RxJava's io.reactivex.exceptions.Exceptions under the name a renaming tool gave it: its fatal-error check, handed on. */
public final class ErrorUtils {

    private ErrorUtils() {
    }

    /** Exceptions.throwIfFatal(error) */
    public static void throwIfFatal(Throwable error) {
        Exceptions.throwIfFatal(error);
    }
}
