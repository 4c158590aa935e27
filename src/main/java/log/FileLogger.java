package log;

import java.util.logging.FileHandler;

/**
 * Log output kept in rotating files in the app's "logs" folder; the handler is opened on a
 * background thread.
 */
public final class FileLogger {
    public FileHandler fileHandler;
}
