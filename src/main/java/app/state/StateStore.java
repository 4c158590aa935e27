package app.state;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.evsanor.dravino.android.core.mylibrary.LibraryManager;
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.di3.AppComponent2;
import app.rx.EventBus;

import logging.Logger2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Keeps My Library items in the "my_library_items" table. The row id is the item's issueId; the
 * columns hold the issue code, the current page, the first opening, the prevent-cleanup flag, and
 * _data a JSON object with the item's stored fields and its state flags ("state").
 */
public final class StateStore {
    private static final String TABLE = "my_library_items";
    private static final String LOGTAG = "MyLibraryItemDbAdapter";

    /**
     * The format of stored dates, one instance per thread since SimpleDateFormat is not
     * thread-safe.
     */
    public static final ThreadLocal<SimpleDateFormat> dateFormats = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        }
    };

    private StateStore() {
    }

    private static SQLiteDatabase database() {
        return AppComponent2.current().databaseHelper.getDatabase();
    }

    /**
     * Stores a new item and returns its row id, which becomes the item's issueId; -1 when it
     * could not be stored.
     */
    public static long insert(MyLibraryItem item) {
        SQLiteDatabase db = database();
        if (db == null) {
            return -1L;
        }
        try {
            return db.insert(TABLE, null, toValues(item));
        } catch (SQLiteException e) {
            Logger2.error(LOGTAG, "Inserting my library item " + item.issueCode + " into DB failed", e);
            return -1L;
        }
    }

    /**
     * Writes every stored field of the item to its row.
     */
    public static void save(MyLibraryItem item) {
        SQLiteDatabase db = database();
        if (db == null) {
            return;
        }
        try {
            db.update(TABLE, toValues(item), "ROWID = ?", new String[]{String.valueOf(item.issueId)});
        } catch (SQLiteException e) {
            Logger2.error(LOGTAG, "Updating my library item with id = " + item.issueId + " in DB failed", e);
        }
    }

    public static void delete(MyLibraryItem item) {
        SQLiteDatabase db = database();
        if (db == null) {
            return;
        }
        try {
            db.delete(TABLE, "ROWID = ?", new String[]{String.valueOf(item.issueId)});
        } catch (SQLiteException e) {
            Logger2.error(LOGTAG, "Deleting my library item with id = " + item.issueId + " from DB failed", e);
        }
    }

    /**
     * Stores the state flags of the item with this row id, leaving its other fields as they are.
     */
    public static void saveState(long issueId, int flags) {
        SQLiteDatabase db = database();
        if (db == null) {
            return;
        }
        String[] args = {String.valueOf(issueId)};
        Cursor cursor = null;
        try {
            cursor = db.query(TABLE, new String[]{"_data"}, "ROWID = ?", args, null, null, null);
            if (!cursor.moveToFirst()) {
                return;
            }
            JsonObject data = cursor.isNull(0) ? new JsonObject() : new JsonParser().parse(cursor.getString(0)).getAsJsonObject();
            data.addProperty("state", flags);
            ContentValues values = new ContentValues();
            values.put("_data", data.toString());
            db.update(TABLE, values, "ROWID = ?", args);
        } catch (RuntimeException e) {
            Logger2.error(LOGTAG, "Saving the state of my library item with id = " + issueId + " failed", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Stores when the item was first seen fully loaded.
     */
    public static void updateStartTime(MyLibraryItem item) {
        save(item);
    }

    public static void updateHidden(MyLibraryItem item) {
        save(item);
    }

    /**
     * Tells the open screens that the item changed.
     */
    public static void notifyChanged(MyLibraryItem item) {
        EventBus.instance.post(new LibraryManager.ItemChangedEvent());
    }

    private static ContentValues toValues(MyLibraryItem item) {
        JsonObject data = new JsonObject();
        data.addProperty("title", item.title);
        data.addProperty("service", item.serviceName);
        // getIssueCode(): a document item keeps its code ("doc_id_" and the id) only there.
        data.addProperty("issue_code", item.getIssueCode());
        data.addProperty("remote_id", item.remoteId);
        data.addProperty("file_size", item.fileSize);
        data.addProperty("type", item.publicationType == null ? null : item.publicationType.name());
        data.addProperty("expunge_version", item.expungeVersion);
        data.addProperty("version", item.version);
        data.addProperty("radio_mode", item.radioMode);
        data.addProperty("smart", item.enableSmart);
        data.addProperty("state", item.getStateFlags());
        data.addProperty("hidden", item.hidden);
        addDate(data, "issue_date", item.issueDate);
        addDate(data, "start_time", item.startTime);
        addDate(data, "last_read", item.lastReadDate);

        ContentValues values = new ContentValues();
        values.put("issue_id", item.getIssueCode());
        values.put("current_page_number", item.currentPageNumber);
        values.put("open_time", item.lastReadDate == null ? null : dateFormats.get().format(item.lastReadDate));
        values.put("prevent_cleanup", item.preventCleanup ? 1 : 0);
        values.put("_data", data.toString());
        return values;
    }

    private static void addDate(JsonObject data, String key, Date date) {
        if (date != null) {
            data.addProperty(key, date.getTime());
        }
    }
}
