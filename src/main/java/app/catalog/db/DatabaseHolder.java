/*
 * Holds a DatabaseHelper for callers and passes 5 to the TaskExecutorBase constructor.
 */
package app.catalog.db;

import app.data.TaskExecutorBase;
import com.evsanor.dravino.android.core.DatabaseHelper;

public final class DatabaseHolder extends TaskExecutorBase {

    public final DatabaseHelper helper;

    public DatabaseHolder(DatabaseHelper databaseHelper2) {
        super(5);
        this.helper = databaseHelper2;
    }
}
