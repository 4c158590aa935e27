/*
 * Declares an index on cid for my_library_recent_orders and deletes that table's rows for a given
 * service_id.
 */
package app.catalog.db;

import android.database.sqlite.SQLiteDatabase;

public class RecentOrdersTable {

    public static final String[] indexStatements = {
            "CREATE INDEX my_library_recent_orders_idx_by_cid ON my_library_recent_orders(cid);"
    };

    public static void deleteByServiceId(SQLiteDatabase db, long lastUpdateTime) {
        // Errors, for example a missing table, are printed and swallowed so the caller carries on.
        try {
            db.delete("my_library_recent_orders", "service_id=?", new String[]{String.valueOf(lastUpdateTime)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
