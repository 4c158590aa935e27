/*
 * Background task that saves the page reached in an issue into my_library_items, keyed by the
 * item's issueId as ROWID. When the page is beyond the first and the item has no lastReadDate, it
 * also adds one my_library_stats row with the open time and reported set to 0.
 * StatsReportedListener later sets that flag to 1. Database errors are logged or printed and never
 * thrown.
 */
package app.library.download;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import app.common.TaskExecutor;
import app.db.MyLibraryStatsDbAdapter;
import app.di3.AppComponent2;
import logging.Logger2;
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PageProgressSaveTask extends TaskExecutor.CancellableTask {
    public final MyLibraryItem item;
    public final int pageNumber;

    public PageProgressSaveTask(MyLibraryItem item, String issueCode, int pageNumber) {
        super(issueCode);
        this.item = item;
        this.pageNumber = pageNumber;
    }

    @Override
    public void run() {
        long rowId = item.issueId;
        ContentValues values = new ContentValues();
        values.put("current_page_number", Integer.valueOf(pageNumber));
        SQLiteDatabase db = AppComponent2.getCurrent().databaseHelper.getDatabase();
        // With no database the update is skipped without notice, but the statistics step below
        // still runs.
        if (db != null) {
            try {
                // issueId is a long, so the concatenated where clause is always a plain number.
                db.update("my_library_items", values, "ROWID = " + rowId, null);
            } catch (SQLiteException e) {
                Logger2.error("MyLibraryItemDbAdapter", "Updating my library item with id = " + rowId + " in DB failed", e);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Record the first real opening of the issue for the statistics report
        if (pageNumber > 1 && item.lastReadDate == null) {
            String issueCode = item.issueCode;
            Date openTime = new Date();
            // A row is inserted only when no open time exists yet for the issue code, which keeps
            // each issue to one row.
            if (MyLibraryStatsDbAdapter.getOpenTime(issueCode) == null) {
                ContentValues statsValues = new ContentValues();
                statsValues.put("issue_id", issueCode);
                // The time is stored to the minute, and the US locale keeps the digits ASCII.
                statsValues.put("open_time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(openTime));
                statsValues.put("reported", Integer.valueOf(0));
                SQLiteDatabase statsDb = AppComponent2.getCurrent().databaseHelper.getDatabase();
                if (statsDb != null) {
                    try {
                        statsDb.insert("my_library_stats", null, statsValues);
                    } catch (SQLiteException e) {
                        Logger2.error("MyLibraryStatsDbAdapter", "Inserting statistics for issue " + issueCode + " into DB failed", e);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
