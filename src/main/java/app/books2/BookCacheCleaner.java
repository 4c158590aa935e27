package app.books2;

import app.catalog.db.PagedMetadataTable;
import app.di.AppConfig;
import app.di.AppPreferences;

import nn.Intrinsics;

public final class BookCacheCleaner {
    public final AppConfig appConfiguration;
    public final AppPreferences userSettings;
    public final PagedMetadataTable bookDatabase;

    public BookCacheCleaner(AppConfig appConfiguration, AppPreferences userSettings, PagedMetadataTable bookDatabase) {
        Intrinsics.checkNotNullParameter(appConfiguration, "appConfiguration");
        Intrinsics.checkNotNullParameter(userSettings, "userSettings");
        this.appConfiguration = appConfiguration;
        this.userSettings = userSettings;
        this.bookDatabase = bookDatabase;
    }

    // Clears the cached book tables once the configured reset interval has passed
    public final boolean resetCacheIfExpired() {
        // With no stored reset time the value defaults to 0, so the first call counts as expired.
        // Example: interval 86,400,000 ms, last reset 90,000,000 ms ago, so the tables are
        // cleared.
        boolean expired = (System.currentTimeMillis() - this.userSettings.preferences.getLong("books_reset_cache_time", 0L) >= this.appConfiguration.books.cacheResetInterval);
        if (expired) {
            PagedMetadataTable database = this.bookDatabase;
            database.databaseHelper.getDatabase().delete("books_catalog", null, null);
            database.databaseHelper.getDatabase().delete("book_entity", null, null);
            database.databaseHelper.getDatabase().delete("book_series", null, null);
            database.databaseHelper.getDatabase().delete("book_entity_category", null, null);
            database.databaseHelper.getDatabase().delete("book_entity_contributor", null, null);
            database.databaseHelper.getDatabase().delete("book_entity_content", null, null);
            database.databaseHelper.getDatabase().delete("book_entity_reference", null, null);
            // The timestamp is written only after all deletes, so an exception part-way leaves the
            // cache expired for the next call.
            this.userSettings.preferences.edit().putLong("books_reset_cache_time", System.currentTimeMillis()).apply();
        }
        return expired;
    }
}
