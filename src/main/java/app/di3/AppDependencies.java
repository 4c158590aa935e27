package app.di3;

import com.evsanor.dravino.android.core.AppInfo;

import app.common.ServiceRegistry;

import app.di.AppConfig;
import app.di.AppPreferences;
import config.GeneralInfo;

/**
 * Value holder for ServiceProviderFactory id 2, which passes appConfiguration and downloadConfig
 * to the book cache cleaner.
 */
public final class AppDependencies {
    public final GeneralInfo settings;
    public final AppInfo appInfo;
    public final AppConfig appConfiguration;
    public final boolean smartEdition;
    public final ServiceRegistry offlineFlag;
    public final AppPreferences downloadConfig;

    public AppDependencies(boolean isSmartEdition, ServiceRegistry offlineFlag,
                           GeneralInfo settings, AppInfo appInfo,
                           AppConfig appConfiguration, AppPreferences downloadConfig) {
        this.smartEdition = isSmartEdition;
        this.offlineFlag = offlineFlag;
        this.settings = settings;
        this.appInfo = appInfo;
        this.appConfiguration = appConfiguration;
        this.downloadConfig = downloadConfig;
    }
}
