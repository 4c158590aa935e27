package reading.map;

import app.common.TaskExecutor;

/**
 * {@link TaskExecutor} task that sends a message through the reporter's data sink
 */
public class SendStatusTask extends TaskExecutor.CancellableTask {
    public final ReadingMapReporter reporter;
    public final int index;
    public final String message;

    public SendStatusTask(ReadingMapReporter reader, String tag, int index, String message) {
        super(tag);
        this.reporter = reader;
        this.index = index;
        this.message = message;
    }

    @Override
    public void run() {
        // Sends the message as given under this index, with no validation or connectivity check
        // here.
        reporter.dataSink.send(index, message);
    }
}
