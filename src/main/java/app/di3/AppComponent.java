package app.di3;

/**
 * Another name for the process-wide graph: each call hands back the AppComponent2 that the App
 * builds at start.
 */
public interface AppComponent {
    static AppComponent2 current() {
        return AppComponent2.current();
    }

    static AppComponent2 getInstance() {
        return AppComponent2.current();
    }

    static AppComponent2 get() {
        return AppComponent2.current();
    }
}
