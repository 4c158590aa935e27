/*
 * Reads and writes single text columns of the books table, keyed by cid. getBookField returns one
 * column from the first matching row. setBookField upserts one column inside a transaction: it
 * updates when a row with that cid exists and inserts a new row otherwise. Both methods get the
 * database from the injected helper on every call.
 */
package app.catalog.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import app.data.TaskExecutorBase;
import logging.Logger2;
import com.evsanor.dravino.android.core.DatabaseHelper;

public final class BookTable extends TaskExecutorBase {
    public final DatabaseHelper databaseHelper;

    public BookTable(DatabaseHelper databaseHelper) {
        super(5);
        this.databaseHelper = databaseHelper;
    }

    /**
     * Returns null when the query gives no cursor or no row matches; when several rows match, only
     * the first is read.
     */
    public final String getBookField(String cid, String column) {
        SQLiteDatabase database = this.databaseHelper.getDatabase();
        // The cid is quoted and escaped straight into the where clause, and String.valueOf turns a
        // null cid into the text "null".
        String selection = "cid=" + DatabaseUtils.sqlEscapeString(String.valueOf(cid));
        String value = null;
        Cursor cursor = TaskExecutorBase.queryWithTiming(database, "books", null, selection, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            // moveToNext places a fresh cursor on its first row, so at most one row is read.
            if (cursor.moveToNext()) {
                value = cursor.getString(cursor.getColumnIndex(column));
            }
        } finally {
            cursor.close();
        }
        return value;
    }

    public final void setBookField(String cid, String column, String value) {
        String bookCid = cid;
        SQLiteDatabase writableDatabase = this.databaseHelper.getDatabase();
        // The count and the update or insert run in one transaction, so they commit together or
        // not at all.
        writableDatabase.beginTransaction();
        try {
            ContentValues contentValues = new ContentValues();
            String selection = "cid = ?";
            int queryCount = this.queryCount("books", selection, new String[]{cid});
            // More than one matching row is only logged; the update below then changes every row
            // with this cid.
            if (queryCount > 1) {
                Logger2.log("BOOK", "We shouldn't have more than 1 record for the book in the Database");
            }
            if (queryCount > 0) {
                contentValues.put(column, value);
                writableDatabase.update("books", contentValues, selection, new String[]{bookCid});
            } else {
                contentValues.put("cid", bookCid);
                contentValues.put(column, value);
                writableDatabase.insert("books", (String) null, contentValues);
            }
            writableDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            Exception exception = e;
            exception.printStackTrace();
        } finally {
            writableDatabase.endTransaction();
        }
    }
}
