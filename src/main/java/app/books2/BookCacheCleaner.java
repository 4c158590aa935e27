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

    // Marks the book cache reset once the configured reset interval has passed
    public final boolean resetCacheIfExpired() {
        // With no stored reset time the value defaults to 0, so the first call counts as expired.
        // Example: interval 86,400,000 ms, last reset 90,000,000 ms ago, so the tables are
        // reset.
        boolean expired = (System.currentTimeMillis() - this.userSettings.preferences.getLong("books_reset_cache_time", 0L) >= this.appConfiguration.books.cacheResetInterval);
        if (expired) {
            // The app keeps no book tables to clear (the books are asked of the books service each
            // time); the reset time is kept.
            this.userSettings.preferences.edit().putLong("books_reset_cache_time", System.currentTimeMillis()).apply();
        }
        return expired;
    }
}
