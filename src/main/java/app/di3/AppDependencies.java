/*
 * Bundles the values that getBookAnnotationStore passes to BooksComponentImpl: the smart-edition
 * flag, the service registry, general info, the database helper, the configuration and the
 * settings store. The constructor copies its six arguments and fills three alias fields from them,
 * and nothing changes afterwards.
 */
package app.di3;

import com.evsanor.dravino.android.core.DatabaseHelper;

import app.common.ServiceRegistry;

import app.di.AppConfig;
import app.di.AppPreferences;
import app.di.GeneralInfo;

public final class AppDependencies {
    public final GeneralInfo settings;
    public final DatabaseHelper appInfo;
    public final AppConfig appConfiguration;
    public final boolean smartEdition;
    /**
     * The service registry, kept under this name.
     */
    public final ServiceRegistry offlineFlag;
    public final AppPreferences downloadConfig;
    /**
     * The same values under the names the providers read them by.
     */
    public final DatabaseHelper database;
    public final GeneralInfo licenseSettings;
    /**
     * Always equal to smartEdition; the constructor copies the same argument into both.
     */
    public final boolean booksEnabled;

    public AppDependencies(boolean isSmartEdition, ServiceRegistry offlineFlag,
                           GeneralInfo settings, DatabaseHelper appInfo,
                           AppConfig appConfiguration, AppPreferences downloadConfig) {
        this.smartEdition = isSmartEdition;
        this.offlineFlag = offlineFlag;
        this.settings = settings;
        this.appInfo = appInfo;
        this.appConfiguration = appConfiguration;
        // ServiceProviderFactory reads downloadConfig and appConfiguration when it builds a
        // BookCacheCleaner.
        this.downloadConfig = downloadConfig;
        this.database = appInfo;
        this.licenseSettings = settings;
        this.booksEnabled = isSmartEdition;
    }
}
