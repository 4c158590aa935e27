/*
 * Declares only the SQL for an index on cid in newspapers_latest_date, and passes 0 to
 * TaskExecutorBase.
 */
package app.catalog.db;

import app.data.TaskExecutorBase;

public class NewspapersLatestDateTable extends TaskExecutorBase {

    protected NewspapersLatestDateTable() {
        super(0);
    }

    public static final String[] indexStatements = {
            "CREATE INDEX newspapers_latest_date_idx_by_cid ON newspapers_latest_date(cid);"
    };
}
