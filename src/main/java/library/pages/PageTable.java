/*
 * Helpers for the "pages" table, keyed by a library item's issue id, which delete or query the
 * pages that belong to one item. Both get the database from the current app component. The index
 * statement speeds up the per-item lookups that both helpers perform.
 */
package library.pages;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;

import app.data.TaskExecutorBase;

import app.di3.AppComponent2;

public class PageTable extends TaskExecutorBase {
    /**
     * Index on my_library_item_id, the column both helpers filter by.
     */
    public static final String[] indexStatements = {"CREATE INDEX pages_idx_by_my_library_item_id ON pages(my_library_item_id);"};

    public static void deletePagesForItem(MyLibraryItem myLibraryItem) {
        SQLiteDatabase DB = AppComponent2.current().application.getDatabase();
        // With no open database there is nothing to delete, so the call returns silently.
        if (DB == null) {
            return;
        }
        try {
            DB.delete("pages", "my_library_item_id = " + myLibraryItem.issueId, null);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }

    public static Cursor queryPagesForItem(MyLibraryItem myLibraryItem) {
        // The item id is bound as a selection argument, and rows come back ordered by page_number.
        return TaskExecutorBase.queryWithTiming(AppComponent2.current().application.getDatabase(), "pages", new String[]{"DISTINCT page_number", "*"}, "my_library_item_id = ?", new String[]{String.valueOf(myLibraryItem.issueId)}, "page_number");
    }

    protected PageTable() {
        super(0);
    }
}
