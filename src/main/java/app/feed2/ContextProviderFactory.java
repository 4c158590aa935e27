package app.feed2;

import android.content.Context;

import app.common.AlertDialogFactory;
import app.common.ServiceReachabilityManager;
import app.di.AppConfig;
import app.di.AppPreferences;
import app.di.RemoteConfigRepo;

public final class ContextProviderFactory implements zm.a_2 {

    public final zm.a_2<Context> contextProvider;
    public final zm.a_2<ServiceReachabilityManager> catalogProvider;

    public final zm.a_2<AppPreferences> configProvider;
    public final zm.a_2<AppConfig> settingsProvider;
    public final zm.a_2<AlertDialogFactory> networkProvider;
    public final zm.a_2<RemoteConfigRepo> storageProvider;

    /**
     * Argument order here (settings before config) differs from the field order, and get passes
     * them in this constructor order.
     */
    public ContextProviderFactory(zm.a_2<Context> contextProvider, zm.a_2<ServiceReachabilityManager> catalogProvider,
                                  zm.a_2<AppConfig> settingsProvider, zm.a_2<AppPreferences> configProvider, zm.a_2<AlertDialogFactory> networkProvider, zm.a_2<RemoteConfigRepo> storageProvider) {
        this.contextProvider = contextProvider;
        this.catalogProvider = catalogProvider;
        this.settingsProvider = settingsProvider;
        this.configProvider = configProvider;
        this.networkProvider = networkProvider;
        this.storageProvider = storageProvider;
    }

    /**
     * Builds a new HotspotManager on every call and asks each provider again; this class keeps no
     * built instance.
     */
    @Override
    public Object get() {
        return new HotspotManager(contextProvider.get(), catalogProvider.get(), settingsProvider.get(),
                configProvider.get(), networkProvider.get(), rl.b_2.a(storageProvider));
    }

}
