/*
 * Start-element handler for a statistics report response. It reads the element's status and guid
 * attributes. When status is exactly "1" and the guid maps to an issue code in reportedMap, it
 * sets reported to 1 on that issue's my_library_stats rows. It then refreshes the matching library
 * item's lastReadDate from the stored open time.
 */
package app.library.download;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.sax.StartElementListener;

import app.db.MyLibraryStatsDbAdapter;
import app.di3.AppComponent2;
import logging.Logger2;
import com.evsanor.dravino.android.core.mylibrary.LibraryManager;
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;

import java.util.Map;
import java.util.UUID;

import org.xml.sax.Attributes;

public class StatsReportedListener implements StartElementListener{
    /**
     * Keys are looked up with a UUID parsed from the guid attribute, so the map must be keyed by
     * UUID objects.
     */
    public final Map reportedMap;
    public final LibraryManager library;

    public StatsReportedListener(LibraryManager library, Map reportedMap) {
        this.library = library;
        this.reportedMap = reportedMap;
    }

    @Override
    public void start(Attributes attributes) {
        String status = attributes.getValue("status");
        String guidString = attributes.getValue("guid");
        // UUID.fromString throws IllegalArgumentException on a malformed guid, which ends this
        // element's handling.
        UUID guid = (guidString != null) ? UUID.fromString(guidString) : null;

        if (status != null
                && guid != null && status.equals("1")) {
            String issueCode = (String) reportedMap.get(guid);
            if (issueCode != null) {
                ContentValues valueMap = new ContentValues();
                valueMap.put("reported", 1);
                SQLiteDatabase db = AppComponent2.getCurrent().databaseHelper.getDatabase();
                if (db != null) {
                    try {
                        // The issue code is passed as a bound argument, so it is never placed in
                        // the SQL text.
                        db.update("my_library_stats", valueMap, "issue_id=?", new String[] {issueCode});
                    } catch (SQLiteException e) {
                        Logger2.error("MyLibraryStatsDbAdapter", "Updating statistics for issue " + issueCode + " in DB failed", e);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // lastReadDate is refreshed even when the database was missing or the update
                // failed.
                MyLibraryItem data = library.findByIssueCode(issueCode);
                if (data != null) {
                    data.lastReadDate = MyLibraryStatsDbAdapter.getOpenTime(issueCode);
                }
            }
        }
    }
}
