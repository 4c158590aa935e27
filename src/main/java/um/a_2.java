package um;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * RxJava's RxJavaPlugins under the name a renaming tool gave it. The callers set the global error
 * handler by assigning {@code a}; the real plugin hands every undeliverable error to it.
 */
public final class a_2 {

    /** the error handler */
    public static volatile Consumer<? super Throwable> a;

    static {
        RxJavaPlugins.setErrorHandler(error -> {
            Consumer<? super Throwable> handler = a;
            if (handler != null) {
                handler.accept(error);
            } else {
                // As RxJava does without a handler: the error goes to the thread's handler.
                error.printStackTrace();
                Thread thread = Thread.currentThread();
                thread.getUncaughtExceptionHandler().uncaughtException(thread, error);
            }
        });
    }

    private a_2() {
    }
}
