package app.events;

/**
 * A line for the app's event log: the debug-settings switch is logged with it. error tells an
 * error from a plain notice.
 */
public final class LogEvent {
    public final boolean error;

    public LogEvent(boolean error) {
        this.error = error;
    }
}
