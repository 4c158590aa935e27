package handlers;

import android.util.Log;

import io.reactivex.functions.Consumer;

/**
 * Logs an error of a chain that goes on without its result.
 */
public final class ErrorLogger implements Consumer<Throwable> {
    public static final ErrorLogger INSTANCE = new ErrorLogger();

    private ErrorLogger() {
    }

    @Override
    public void accept(Throwable error) {
        Log.e("ErrorLogger", "request failed", error);
    }
}
