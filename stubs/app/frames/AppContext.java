// Stand-in for Flurry's holder of the application context (renamed).
package app.frames;

import android.content.Context;

public final class AppContext {
    public static Context context;

    private AppContext() {
    }
}
