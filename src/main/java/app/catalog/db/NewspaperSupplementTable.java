/*
 * Links supplement cids to a parent cid in the newspaper_supplement table. Single links are
 * inserted with ContentValues and batches through an InsertHelper. Every row records
 * lastUpdateTime as its service_id, and deleteByServiceId removes all rows that carry a given
 * value.
 */
package app.catalog.db;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import app.util.StringConcat;

import java.util.Collection;

public class NewspaperSupplementTable {

    /**
     * Indexes for lookups by service_id, by cid and by parent_cid; they are only declared here.
     */
    public static final String[] indexStatements = {
            "CREATE INDEX newspaper_supplement_idx_by_service_id ON newspaper_supplement(service_id);",
            "CREATE INDEX newspaper_supplement_idx_by_cid ON newspaper_supplement(cid);",
            "CREATE INDEX newspaper_supplement_idx_by_parent_cid ON newspaper_supplement(parent_cid);"
    };

    /**
     * Stores cid2 in the cid column and cid in the parent_cid column.
     */
    public static void insertSupplement(SQLiteDatabase db, long lastUpdateTime, String cid, String cid2) {
        ContentValues values = new ContentValues();
        values.put("cid", cid2);
        values.put("parent_cid", cid);
        values.put("service_id", lastUpdateTime);
        // Insert failures are printed and swallowed, not passed to the caller.
        try {
            db.insert("newspaper_supplement", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inserts one row per string in the collection, all sharing lastUpdateTime and the cid
     * argument; an empty collection inserts nothing.
     */
    public static void insertAll(SQLiteDatabase db, String cid, long lastUpdateTime, Collection<String> collection) {
        DatabaseUtils.InsertHelper insertHelper = new DatabaseUtils.InsertHelper(db, "newspaper_supplement");
        int service_id = insertHelper.getColumnIndex("service_id");
        int parent_cid = insertHelper.getColumnIndex("parent_cid");
        int column_cid = insertHelper.getColumnIndex("cid");
        // The try/finally closes the helper even if an insert throws.
        try {
            for (String cid2 : collection) {
                insertHelper.prepareForInsert();
                insertHelper.bind(service_id, lastUpdateTime);
                insertHelper.bind(parent_cid, cid2);
                insertHelper.bind(column_cid, cid);
                insertHelper.execute();
            }
        } finally {
            insertHelper.close();
        }
    }

    public static void deleteByServiceId(SQLiteDatabase db, long lastUpdateTime) {
        db.delete("newspaper_supplement", StringConcat.concat("service_id=", lastUpdateTime), null);
    }
}
