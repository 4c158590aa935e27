package app.events;

import android.util.Log;

import app.rx.EventBus;
import logging.Logger2;

/**
 * Writes an event to the log sinks and posts it on the EventBus for whoever follows the log.
 */
public final class Logger {

    private Logger() {
    }

    public static void log(LogEvent event) {
        Logger2.write(event.error ? Log.ERROR : Log.INFO, "events", event.getClass().getSimpleName(), null);
        EventBus.instance.post(event);
    }
}
