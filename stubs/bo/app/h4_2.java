// Stand-in for Braze's (Appboy) internal task outcome handlers (bo.app, renamed).
package bo.app;

import android.content.Context;
import android.util.Log;

import java.util.List;

public final class h4_2 {
    public static void a(Exception exception) {
        Log.w("Appboy", "Task failed", exception);
    }

    public static void a(p1_2 registration, Exception exception) {
        registration.succeeded = false;
        registration.failure = exception;
    }

    public static void a(p1_2 registration, Void result) {
        registration.succeeded = true;
        registration.failure = null;
    }

    public static void b(Context context, List ids, Void result) {
        Log.d("Appboy", "Registered " + (ids == null ? 0 : ids.size()) + " geofences");
    }
}
