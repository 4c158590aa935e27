package app.data;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import app.di3.AppComponent2;
import logging.Logger2;

/**
 * Base of the table helpers: queries on the app's database, each timed and logged, and a null
 * cursor (not an exception) when the database cannot be opened or the query fails.
 */
public class TaskExecutorBase {

    public final int kind;

    public TaskExecutorBase(int kind) {
        this.kind = kind;
    }

    public static SQLiteDatabase getDatabase() {
        AppComponent2 component = AppComponent2.current();
        return component != null && component.dbHelper != null ? component.dbHelper.getDatabase() : null;
    }

    /**
     * SQLiteDatabase.query on one table; the time the query took is logged.
     */
    public static Cursor queryWithTiming(SQLiteDatabase db, String table, String[] columns, String selection, String[] selectionArgs, String orderBy) {
        if (db == null) {
            return null;
        }
        long start = System.currentTimeMillis();
        try {
            Cursor cursor = db.query(table, columns, selection, selectionArgs, null, null, orderBy);
            Logger2.debug("Database", "query " + table + " took " + (System.currentTimeMillis() - start) + " ms");
            return cursor;
        } catch (Exception e) {
            Logger2.error("Database", e);
            return null;
        }
    }

    /**
     * Raw SQL on the app's database, values bound from selectionArgs.
     */
    public static Cursor rawQueryCursor(String sql, String[] selectionArgs) {
        SQLiteDatabase db = getDatabase();
        if (db == null) {
            return null;
        }
        long start = System.currentTimeMillis();
        try {
            Cursor cursor = db.rawQuery(sql, selectionArgs);
            Logger2.debug("Database", "rawQuery took " + (System.currentTimeMillis() - start) + " ms: " + sql);
            return cursor;
        } catch (Exception e) {
            Logger2.error("Database", e);
            return null;
        }
    }

    public static Cursor query(String sql, String[] selectionArgs) {
        return rawQueryCursor(sql, selectionArgs);
    }

    /**
     * Number of rows of the table that match the selection; 0 when there is no database.
     */
    public int queryCount(String table, String selection, String[] selectionArgs) {
        SQLiteDatabase db = getDatabase();
        if (db == null) {
            return 0;
        }
        return (int) DatabaseUtils.queryNumEntries(db, table, selection, selectionArgs);
    }

    /**
     * The value a tracker factory stands for. Only the tracker kind (adtracking's
     * DefaultTypeAdapterFactory) makes one; the table kinds have none and give null.
     */
    public <T> T callOnDatabase(adtracking.Factory<T> factory) {
        return null;
    }
}
