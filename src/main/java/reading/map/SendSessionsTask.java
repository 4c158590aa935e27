/*
 * Sends a session straight away if it is still valid. prepare runs first, every entry is turned
 * into JSON in one array, and toMessage of that array goes to the reporter's dataSink under the
 * session type.
 */
package reading.map;

import com.google.gson.JsonArray;

import app.common.TaskExecutor;

import readingstats.ReadingMapEntry;
import readingstats.ReadingMapSession;

/**
 * {@link TaskExecutor} task that sends a session's entries through the reporter's data sink
 */
public class SendSessionsTask extends TaskExecutor.CancellableTask {
    public final ReadingMapReporter reporter;
    public final ReadingMapSession session;

    public SendSessionsTask(ReadingMapReporter reader, String tag, ReadingMapSession session) {
        super(tag);
        this.reporter = reader;
        this.session = session;
    }

    @Override
    public void run() {
        if (session.isValid()) {
            session.prepare();
            int type = session.type;
            JsonArray array = new JsonArray();
            for (ReadingMapEntry entry : session.entries) {
                array.add(entry.toJson());
            }
            reporter.dataSink.send(type, session.toMessage(array));
        }
    }
}
