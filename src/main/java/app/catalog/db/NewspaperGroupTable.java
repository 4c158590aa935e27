/*
 * Stores Analytics groups in the newspaper_group table, writing the cids list as Gson JSON text
 * and reading it back into a List. insert2 writes one row through the database taken from
 * AppComponent2, and readAll turns a cursor into Analytics objects. deleteByServiceId removes the
 * rows for one service_id.
 */
package app.catalog.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.catalog3.Analytics;
import app.data.TaskExecutorBase;
import app.di3.AppComponent2;
import app.util.StringConcat;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class NewspaperGroupTable extends TaskExecutorBase {

    public NewspaperGroupTable() {
        super(5);
    }

    public static final String[] indexStatements = {
            "CREATE INDEX newspaper_group_idx_by_service_id ON newspaper_group(service_id);",
            "CREATE INDEX newspaper_group_idx_by_name ON newspaper_group(name);"
    };

    public void insert2(Analytics analytics) {
        ContentValues values = new ContentValues();
        values.put("service_id", analytics.serviceId);
        values.put("min_items", analytics.minItems);
        values.put("name", analytics.name);
        // cids is saved as JSON text; for example, a list holding "a" and "b" becomes ["a","b"].
        values.put("cids", new Gson().toJson(analytics.cids));
        // The database comes from the application component, not from a constructor argument.
        SQLiteDatabase db = AppComponent2.current().contextSource.getDatabase();
        db.insert("newspaper_group", null, values);
    }

    public static void deleteByServiceId(SQLiteDatabase db, long lastUpdateTime) {
        db.delete("newspaper_group", StringConcat.concat("service_id=", lastUpdateTime), null);
    }

    public List<Analytics> readAll(Cursor cursor) {
        List<Analytics> list = new ArrayList<>();
        // A null cursor yields an empty list.
        if (cursor != null) {
            try {
                // Column indexes are looked up once and reused for each row.
                final int service_id = cursor.getColumnIndex("service_id");
                final int min_items = cursor.getColumnIndex("min_items");
                final int name = cursor.getColumnIndex("name");
                final int cids = cursor.getColumnIndex("cids");

                while (cursor.moveToNext()) {
                    Analytics analytics = new Analytics();
                    analytics.serviceId = cursor.getLong(service_id);
                    analytics.minItems = cursor.getInt(min_items);
                    analytics.name = cursor.getString(name);
                    String json = cursor.getString(cids);
                    // Rows whose cids text is null or empty are left out of the result.
                    if (!TextUtils.isEmpty(json)) {
                        // Parsing into the raw List class leaves element types to Gson's defaults,
                        // so JSON strings come back as String and JSON numbers as Double.
                        analytics.cids  =  new Gson ().fromJson (json, List.class);
                        if(analytics.cids !=null) {
                            // A group with an empty list, such as stored text [], is dropped from
                            // the result.
                            if (!analytics.cids .isEmpty())
                                list.add(analytics);
                        }
                    }
                }
            } finally {
                // The cursor is closed here, so callers must not use it after readAll returns.
                cursor.close();
            }
        }
        return list;
    }

}
