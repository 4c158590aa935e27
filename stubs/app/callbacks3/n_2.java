// Stand-in for the data transport runtime's SQLite event store (SQLiteEventStore by its shape; renamed): the database, its limits, clock and app namespace, and its small helpers.
package app.callbacks3;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Base64;

import com.google.android.datatransport.runtime.util.PriorityMapping;

import javax.inject.Provider;

public final class n_2 {
    /** The encoding of payloads stored without one. */
    public static final n4.b_2 f = new n4.b_2("proto");

    /** A step run on a cursor or a database. */
    public interface b_2 {
        Object apply(Object value);
    }

    /** The wall clock, in milliseconds. */
    public interface Clock {
        long a();
    }

    public final Clock b;
    public final x4.a_2 d;
    public final Provider<String> e;
    private final SQLiteOpenHelper helper;

    public n_2(SQLiteOpenHelper helper, x4.a_2 config, Clock clock, Provider<String> packageName) {
        this.helper = helper;
        this.d = config;
        this.b = clock;
        this.e = packageName;
    }

    public SQLiteDatabase g() {
        return helper.getWritableDatabase();
    }

    /** Runs the step on the cursor and closes the cursor. */
    public static Object E(Cursor cursor, b_2 step) {
        try {
            return step.apply(cursor);
        } finally {
            cursor.close();
        }
    }

    /** The row id of the transport context, or null when it has none yet. */
    public Long r(SQLiteDatabase database, q4.r_2 transportContext) {
        StringBuilder selection = new StringBuilder("backend_name = ? and priority = ?");
        String priority = String.valueOf(PriorityMapping.toInt(transportContext.d()));
        String[] args;
        if (transportContext.c() == null) {
            selection.append(" and extras is null");
            args = new String[]{transportContext.b(), priority};
        } else {
            selection.append(" and extras = ?");
            args = new String[]{transportContext.b(), priority, Base64.encodeToString(transportContext.c(), Base64.DEFAULT)};
        }
        Cursor cursor = database.query("transport_contexts", new String[]{"_id"}, selection.toString(), args, null, null, null);
        return (Long) E(cursor, value -> ((Cursor) value).moveToNext() ? ((Cursor) value).getLong(0) : null);
    }

    /** Adds count to the events of that transport dropped for that reason. */
    public void d(long count, u4.c_2.a_2 reason, String transportName) {
        SQLiteDatabase database = g();
        String[] args = new String[]{transportName, Integer.toString(reason.getNumber())};
        boolean known = (Boolean) E(database.rawQuery("SELECT 1 FROM log_event_dropped WHERE log_source = ? AND reason = ?", args),
                value -> ((Cursor) value).getCount() > 0);
        if (known) {
            database.execSQL("UPDATE log_event_dropped SET events_dropped_count = events_dropped_count + ? WHERE log_source = ? AND reason = ?",
                    new Object[]{count, transportName, reason.getNumber()});
        } else {
            ContentValues values = new ContentValues();
            values.put("log_source", transportName);
            values.put("reason", reason.getNumber());
            values.put("events_dropped_count", count);
            database.insert("log_event_dropped", null, values);
        }
    }
}
