package u6;

import android.os.Handler;
import android.os.Looper;

/** Static helpers that a renaming tool merged under one name: asset pack status checks and the main thread handler. */
public final class g_2 {

    private static Handler mainHandler;

    private g_2() {
    }

    /** The handler of the main thread, made on first use. */
    public static synchronized Handler e() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /**
     * Whether an update from previous to status goes backwards, and so is stale. Statuses: 1
     * pending, 2 downloading, 3 transferring, 4 completed, 5 failed, 6 canceled, 7 waiting for
     * wifi, 8 not installed.
     */
    public static boolean m(int previous, int status) {
        if (previous == 5) {
            return status != 5;
        }
        if (previous == 6) {
            return status != 6 && status != 5;
        }
        if (previous == 4) {
            return status != 4;
        }
        if (previous == 3) {
            return status == 2 || status == 7 || status == 1 || status == 8;
        }
        if (previous == 2) {
            return status == 1 || status == 8;
        }
        return false;
    }

    /** Whether status ends a session: completed, failed or canceled. */
    public static boolean n(int status) {
        return status == 4 || status == 5 || status == 6;
    }
}
