/*
 * Passes a valid reading-map session to a background task on TaskExecutor. With a network
 * connection the session is sent at once through dataSink; otherwise it is handed to
 * ReadingMapStats. Invalid sessions are dropped.
 */
package reading.map;

import app.common.NetworkUtils;

import app.common.TaskExecutor;

import app.publication.tasks.DataSink;

import readingstats.ReadingMapSession;

public class ReadingMapReporter {
    public final DataSink dataSink;

    public ReadingMapReporter(DataSink dataSink) {
        this.dataSink = dataSink;
    }

    public void report(ReadingMapSession session) {
        if (session.isValid()) {
            if (NetworkUtils.isNetworkConnected()) {
                TaskExecutor.instance.submit(new SendSessionsTask(this, "ReadingMapService", session));
            } else {
                TaskExecutor.instance.submit(new UploadSessionsTask(this, "ReadingMapService", session));
            }
        }
    }
}
