/*
 * Hands one message and its index to ReadingMapStats from the task executor; the reporter is
 * stored but run does not use it.
 */
package reading.map;

import app.common.TaskExecutor;

import stats.ReadingMapStats;

/**
 * {@link TaskExecutor} task that stores a message for sending later
 */
public class UploadStatusTask extends TaskExecutor.CancellableTask {
    public final ReadingMapReporter reporter;
    public final int index;
    public final String message;

    public UploadStatusTask(ReadingMapReporter reader, String tag, int index, String message) {
        super(tag);
        this.reporter = reader;
        this.index = index;
        this.message = message;
    }

    @Override
    public void run() {
        ReadingMapStats.logReadingMapStat(index, message);
    }
}
