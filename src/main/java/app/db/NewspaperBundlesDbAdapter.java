/*
 * Keeps the index statements for the newspapers_to_bundles table and a static helper that removes
 * that table's rows by service.
 */
package app.db;

import android.database.sqlite.SQLiteDatabase;

import app.data.TaskExecutorBase;

public class NewspaperBundlesDbAdapter extends TaskExecutorBase {
    public static final String[] indexStatements = new String[]{"CREATE INDEX newspapers_to_bundles_idx_bundle_by_cid ON newspapers_to_bundles(cid);", "CREATE INDEX newspapers_to_bundles_idx_by_bundle_id ON newspapers_to_bundles(bundle_id);"};

    public static void deleteBundlesForService(SQLiteDatabase db, long serviceId) {
        // Deletes every newspapers_to_bundles row whose service_id equals serviceId; zero matches
        // is not an error.
        db.delete("newspapers_to_bundles", "service_id=" + serviceId, null);
    }

    protected NewspaperBundlesDbAdapter() {
        super(0);
    }
}
