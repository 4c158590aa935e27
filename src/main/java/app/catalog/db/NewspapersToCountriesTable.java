/*
 * Holds the index SQL for newspapers_to_countries and deletes that table's rows by
 * newspaper_service_id.
 */
package app.catalog.db;

import android.database.sqlite.SQLiteDatabase;

import app.data.TaskExecutorBase;
import app.util.StringConcat;

public class NewspapersToCountriesTable extends TaskExecutorBase {

    public NewspapersToCountriesTable() {
        super(5);
    }

    public static final String[] indexStatements = {
            "CREATE INDEX newspapers_to_countries_idx_by_newspaper_cid ON newspapers_to_countries(newspaper_cid);",
            "CREATE INDEX newspapers_to_countries_idx_by_country_iso_code ON newspapers_to_countries(country_iso_code);"
    };

    public void deleteByServiceId(SQLiteDatabase db, long lastUpdateTime) {
        // The filter column is newspaper_service_id, not service_id. StringConcat.concat builds
        // the clause, and no selection arguments are passed.
        db.delete("newspapers_to_countries", StringConcat.concat("newspaper_service_id=", lastUpdateTime), null);
    }
}
