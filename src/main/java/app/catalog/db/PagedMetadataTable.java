/*
 * Keeps a DatabaseHelper and, while being constructed, asks the shared Moshi instance for a
 * PagedResultMetadata adapter.
 */
package app.catalog.db;

import app.article2.MoshiAdapters;
import app.data.TaskExecutorBase;
import com.evsanor.dravino.android.core.DatabaseHelper;
import com.evsanor.dravino.android.core.catalog.books.model.PagedResultMetadata;

public final class PagedMetadataTable extends TaskExecutorBase {
    public final DatabaseHelper databaseHelper;

    public PagedMetadataTable(DatabaseHelper databaseHelper) {
        super(5);
        this.databaseHelper = databaseHelper;
        // If Moshi cannot build this adapter, the error is thrown here, while the table is being
        // constructed.
        MoshiAdapters.moshi.adapter(PagedResultMetadata.class);
    }
}
