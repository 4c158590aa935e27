/*
 * Action that sets the chosen prevent-cleanup flag on each selected item in memory, then writes
 * each item's flag to the my_library_items table.
 */
package app.mylibrary;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.state.StateStore;
import app.di3.AppComponent2;

import kotlin.collections.CollectionsKt;

import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;

import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.List;

public final class PreventCleanupUpdater implements io.reactivex.functions.Action {
    public final MyLibraryViewModel viewModel;
    public final boolean preventCleanup;

    public PreventCleanupUpdater(MyLibraryViewModel viewModel1, boolean cleanup) {
        viewModel = viewModel1;
        preventCleanup = cleanup;
    }

    @Override
    public final void run() {
        boolean prevent = preventCleanup;
        MyLibraryViewModel viewModel = this.viewModel;
        Iterator<MyLibraryItem> it = viewModel.selectedItems.iterator();
        while (it.hasNext()) {
            it.next().preventCleanup = prevent;
        }
        final List<MyLibraryItem> items = CollectionsKt.toList(viewModel.selectedItems);

        final ThreadLocal<SimpleDateFormat> dateFormats = StateStore.dateFormats;
        // With no selection there is nothing to write, and no transaction is opened.
        if (!items.isEmpty()) {
            SQLiteDatabase db = AppComponent2.current().draviNoApp.getDatabase();
            // All row updates share one transaction; if an update throws, setTransactionSuccessful
            // is skipped and the finally block's endTransaction rolls them all back.
            db.beginTransaction();
            ContentValues vals = new ContentValues();

            try {
                Iterator<MyLibraryItem> itemIterator = items.iterator();
                while (itemIterator.hasNext()) {
                    MyLibraryItem item = itemIterator.next();

                    // The one ContentValues object is reused; each pass overwrites prevent_cleanup
                    // with 1 or 0 for the row whose ROWID equals the item's issueId.
                    vals.put("prevent_cleanup", item.preventCleanup ? 1 : 0);
                    AppComponent2.current().draviNoApp.getDatabase()
                            .update("my_library_items", vals, "ROWID = " + item.issueId, null);
                }

                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }
}
