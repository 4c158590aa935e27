package common;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Runs a deep-link completion callback as a Runnable, so it can be posted to the UI thread.
 */
public final class CallbackRunnable implements Runnable {
    public final Function0<Unit> callback;

    public CallbackRunnable(Function0<Unit> callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.invoke();
    }
}
