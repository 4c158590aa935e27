package rc;

import android.content.Context;

/**
 * Keeps the application context for the classes of this package; AppInitializer sets it at start.
 */
public final class ContextInitializer {
    public static Context context;

    public static void initialize(Context context) {
        ContextInitializer.context = context.getApplicationContext();
    }
}
