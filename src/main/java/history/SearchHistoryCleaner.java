package history;

import android.database.sqlite.SQLiteDatabase;

/**
 * Clears the full-text search history kept in the app's database.
 */
public final class SearchHistoryCleaner {
    public final SQLiteDatabase database;

    public SearchHistoryCleaner(SQLiteDatabase database) {
        this.database = database;
    }
}
