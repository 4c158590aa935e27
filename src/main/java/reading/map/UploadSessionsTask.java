/*
 * Records a session's entries for later instead of sending them. Each entry's JSON goes into one
 * array, and the array's text is logged under the session type by ReadingMapStats. Unlike
 * SendSessionsTask, it checks no validity and calls neither prepare nor toMessage.
 */
package reading.map;

import com.google.gson.JsonArray;

import app.common.TaskExecutor;

import readingstats.ReadingMapEntry;
import readingstats.ReadingMapSession;

import stats.ReadingMapStats;

/**
 * {@link TaskExecutor} task that stores a session's entries for sending later
 */
public class UploadSessionsTask extends TaskExecutor.CancellableTask {
    public final ReadingMapReporter reporter;
    public final ReadingMapSession session;

    public UploadSessionsTask(ReadingMapReporter reader, String tag, ReadingMapSession session) {
        super(tag);
        this.reporter = reader;
        this.session = session;
    }

    @Override
    public void run() {
        int type = session.type;
        JsonArray array = new JsonArray();
        for (ReadingMapEntry entry : session.entries) {
            array.add(entry.toJson());
        }
        ReadingMapStats.logReadingMapStat(type, array.toString());
    }
}
