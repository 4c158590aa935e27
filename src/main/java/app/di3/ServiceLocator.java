package app.di3;

import android.content.Context;

/**
 * Another name for the process-wide graph: each call hands back the AppComponent2 that the App
 * builds at start.
 */
public final class ServiceLocator {
    public static AppComponent2 current() {
        return AppComponent2.current();
    }

    public static AppComponent2 getInstance() {
        return AppComponent2.current();
    }

    public static AppComponent2 get() {
        return AppComponent2.current();
    }

    /**
     * Builds the graph once per process and returns it.
     */
    public static AppComponent2 initialize(Context context) {
        return AppComponent2.getOrCreate(context);
    }
}
