/*
 * Appends reading-map diagnostic rows, each a numeric type and a message, to the reading_map_sta
 * table of the app database. An index on the type column is defined alongside.
 */
package stats;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.data.TaskExecutorBase;

import app.di3.AppComponent2;

@SuppressWarnings("Duplicates")
public class ReadingMapStats extends TaskExecutorBase {

    public static final String[] CREATE_INDEX_STATEMENTS = {
            "CREATE INDEX reading_map_sta_idx_by_type ON reading_map_sta(type);"
    };

    public static void logReadingMapStat(int type, String message) {
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("message", message);
        SQLiteDatabase db = AppComponent2.current().dbHelper.getDatabase();
        // Nothing is written when the database is unavailable. An insert that throws only prints
        // its stack trace, and the exception is not passed on.
        if (db != null) {
            try {
                db.insert("reading_map_sta", null, values);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected ReadingMapStats() {
        super(0);
    }
}
