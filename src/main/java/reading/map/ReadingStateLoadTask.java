/*
 * Replays reading-map rows saved in the reading_map_sta table. Each row's type picks a
 * ReadingMapSession, whose toMessage turns the row's parsed JSON message into the text sent
 * through the reporter's dataSink. After all rows are read the table is deleted in full; nothing
 * is deleted when the query returns no cursor.
 */
package reading.map;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.JsonParser;

import app.common.TaskExecutor;

import app.data.TaskExecutorBase;

import app.di3.AppComponent2;

import readingstats.ReadingMapSession;

/**
 * {@link TaskExecutor} task that sends the reading map records stored in the database, then clears the table
 */
public class ReadingStateLoadTask extends TaskExecutor.CancellableTask {
    public final ReadingMapReporter reporter;

    public ReadingStateLoadTask(ReadingMapReporter reader, String tag) {
        super(tag);
        this.reporter = reader;
    }

    @Override
    public void run() {
        SQLiteDatabase db = AppComponent2.current().draviNoApp.getDatabase();
        Cursor c = TaskExecutorBase.queryWithTiming(db, "reading_map_sta", null, null, null, null);
        if (c != null) {
            try {
                int typeIndex = c.getColumnIndex("type");
                int messageIndex = c.getColumnIndex("message");
                while (c.moveToNext()) {
                    // Each row is handled in its own try, so a bad row or a failed send is printed
                    // and the loop moves on to the next row.
                    try {
                        ReadingMapSession session = ReadingMapSession.create(c.getInt(typeIndex));
                        session.prepare();
                        String messages = session.toMessage(new JsonParser().parse(c.getString(messageIndex)));
                        reporter.dataSink.send(c.getInt(typeIndex), messages);
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
            } finally {
                // The cursor is closed even when reading throws, and before the delete below runs.
                c.close();
            }
            // The database is looked up again; the delete is skipped if none is available, and a
            // failing delete is only printed.
            db = AppComponent2.current().draviNoApp.getDatabase();
            if (db != null) {
                try {
                    db.delete("reading_map_sta", null, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
