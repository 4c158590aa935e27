/*
 * Owns the expunges table's index statement and a helper that deletes every expunge row tied to a
 * library item's issueId.
 */
package app.expunge;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;

import app.data.TaskExecutorBase;

import app.di3.AppComponent2;

public class ExpungeRecords extends TaskExecutorBase {
    /**
     * Indexes the column that deleteByLibraryItemId filters on.
     */
    public static final String[] EXPUNGE_INDEX_STATEMENTS = new String[]{"CREATE INDEX expunges_idx_by_my_library_item_id ON expunges(my_library_item_id);"};

    public static void deleteByLibraryItemId(MyLibraryItem item) {
        SQLiteDatabase db = AppComponent2.current().databaseHelper.getDatabase();
        // Without a database the call is a silent no-op.
        if (db == null) {
            return;
        }
        try {
            // An SQLiteException is printed and not passed on to the caller.
            db.delete("expunges", "my_library_item_id = " + item.issueId, null);
        } catch (SQLiteException e11) {
            e11.printStackTrace();
        }
    }

    protected ExpungeRecords() {
        super(0);
    }
}
