/*
 * Bulk-inserts countries into the countries table with one prepared InsertHelper and deletes them
 * by service_id. Each row stores lastUpdateTime as its service_id, together with the iso code and
 * the name.
 */
package app.catalog.db;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import app.catalog3.Country;
import app.data.TaskExecutorBase;
import app.util.StringConcat;

import java.util.Collection;

public class CountryTable extends TaskExecutorBase {

    protected CountryTable() {
        super(0);
    }

    /**
     * Index SQL for lookups by country code; nothing in this class executes it.
     */
    public static final String[] indexStatements = {
            "CREATE INDEX countries_idx_by_iso_code ON countries(iso_code);"
    };

    public static void insertAll(SQLiteDatabase db, Collection<Country> countries) {
        DatabaseUtils.InsertHelper insertHelper = new DatabaseUtils.InsertHelper(db, "countries");
        final int service_id = insertHelper.getColumnIndex("service_id");
        final int iso_code = insertHelper.getColumnIndex("iso_code");
        final int name = insertHelper.getColumnIndex("name");

        // Closing the helper in finally frees its statement even if one row fails.
        try {
            for (Country country : countries) {
                insertHelper.prepareForInsert();
                insertHelper.bind(service_id, country.lastUpdateTime);
                insertHelper.bind(iso_code, country.isoCode);
                insertHelper.bind(name, country.name);
                insertHelper.execute();
            }
        } finally {
            insertHelper.close();
        }
    }

    public static void deleteByServiceId(SQLiteDatabase db, long lastUpdateTime) {
        // StringConcat.concat builds the where clause from the prefix and the number, and no
        // selection arguments are passed.
        db.delete("countries", StringConcat.concat("service_id=", lastUpdateTime), null);
    }
}
