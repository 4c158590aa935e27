package di;

import app.di3.AppComponent2;

/**
 * Another name for the process-wide graph: each call hands back the AppComponent2 that the App
 * builds at start.
 */
public final class App {
    public static AppComponent2 current() {
        return AppComponent2.current();
    }

    public static AppComponent2 getInstance() {
        return AppComponent2.current();
    }

    public static AppComponent2 get() {
        return AppComponent2.current();
    }
}
