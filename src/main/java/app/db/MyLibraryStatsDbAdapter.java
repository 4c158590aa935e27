package app.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.data.TaskExecutorBase;

import logging.Logger2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Reads the "my_library_stats" table, one row per issue that was read, with the time it was first
 * opened ("yyyy-MM-dd HH:mm") and whether that was reported to the server.
 */
public class MyLibraryStatsDbAdapter extends TaskExecutorBase {

    /**
     * The stored first opening of the issue, or null when none is stored or it cannot be read.
     */
    public static Date getOpenTime(String issueCode) {
        if (issueCode == null) {
            return null;
        }
        Cursor cursor = rawQueryCursor("select open_time from my_library_stats where issue_id=? limit 1", new String[]{issueCode});
        if (cursor == null) {
            return null;
        }
        try {
            if (!cursor.moveToFirst() || cursor.isNull(0)) {
                return null;
            }
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(cursor.getString(0));
        } catch (ParseException e) {
            Logger2.error("MyLibraryStatsDbAdapter", "Reading the open time of issue " + issueCode + " failed", e);
            return null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Drops the stored row of the issue, when its library item is deleted.
     */
    public static void deleteByIssueCode(String issueCode) {
        SQLiteDatabase db = getDatabase();
        if (db == null || issueCode == null) {
            return;
        }
        db.delete("my_library_stats", "issue_id=?", new String[]{issueCode});
    }

    protected MyLibraryStatsDbAdapter() {
        super(0);
    }
}
