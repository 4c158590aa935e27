package logging;

/**
 * Writes an uncaught exception to the log, so the sinks keep it, then hands it to the handler that
 * was installed before.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    public final Thread.UncaughtExceptionHandler previous;

    public CrashHandler(Thread.UncaughtExceptionHandler previous) {
        this.previous = previous;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable error) {
        try {
            Logger2.error("Crash", "Uncaught exception in thread " + thread.getName(), error);
        } catch (Throwable ignored) {
            // Logging must not hide the crash itself.
        }
        if (previous != null) {
            previous.uncaughtException(thread, error);
        }
    }
}
