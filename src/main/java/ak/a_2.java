package ak;

import io.reactivex.Flowable;

/**
 * A library's static int constant under the name a renaming tool gave it. Its one reader
 * (DiagnosticsDialogListener) never uses the value; it is taken to be RxJava's bufferSize() (a guess).
 */
public final class a_2 {

    /** bufferSize() */
    public static final int a = Flowable.bufferSize();

    private a_2() {
    }
}
