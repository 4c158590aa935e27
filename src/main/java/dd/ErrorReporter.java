package dd;

import logging.Logger2;

/**
 * Reports an error the app caught and went on from: it is written to the log, whose sinks keep
 * it.
 */
public final class ErrorReporter {
    public final String tag;

    public ErrorReporter(String tag) {
        this.tag = tag;
    }

    public void report(Throwable error) {
        Logger2.error(tag, "Handled exception: " + error, error);
    }
}
