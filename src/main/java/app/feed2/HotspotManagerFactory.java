/*
 * A Provider that builds a new HotspotManager on each get(), drawing one value from each of five
 * providers. The sixth, RemoteConfigRepo, is wrapped with DoubleCheck.lazy, so it is fetched only
 * when the manager first reads it, and that Lazy then keeps reusing that one value.
 */
package app.feed2;

import android.content.Context;

import app.common.AlertDialogFactory;
import app.common.ServiceReachabilityManager;
import app.di.AppConfig;
import app.di.AppPreferences;
import app.di.RemoteConfigRepo;
import dagger.internal.DoubleCheck;

public final class HotspotManagerFactory implements javax.inject.Provider {

    public final javax.inject.Provider<Context> contextProvider;
    public final javax.inject.Provider<ServiceReachabilityManager> catalogProvider;

    /**
     * The field names do not follow the types: configProvider holds AppPreferences and
     * settingsProvider holds AppConfig.
     */
    public final javax.inject.Provider<AppPreferences> configProvider;
    public final javax.inject.Provider<AppConfig> settingsProvider;
    public final javax.inject.Provider<AlertDialogFactory> networkProvider;
    public final javax.inject.Provider<RemoteConfigRepo> storageProvider;

    /**
     * The AppConfig provider comes third and AppPreferences fourth, the same order get() passes
     * them to HotspotManager.
     */
    public HotspotManagerFactory(javax.inject.Provider<Context> contextProvider, javax.inject.Provider<ServiceReachabilityManager> catalogProvider,
                                 javax.inject.Provider<AppConfig> settingsProvider, javax.inject.Provider<AppPreferences> configProvider, javax.inject.Provider<AlertDialogFactory> networkProvider, javax.inject.Provider<RemoteConfigRepo> storageProvider) {
        this.contextProvider = contextProvider;
        this.catalogProvider = catalogProvider;
        this.settingsProvider = settingsProvider;
        this.configProvider = configProvider;
        this.networkProvider = networkProvider;
        this.storageProvider = storageProvider;
    }

    @Override
    public Object get() {
        // Every call creates a new manager, and each one gets its own Lazy around the storage
        // provider.
        return new HotspotManager(contextProvider.get(), catalogProvider.get(), settingsProvider.get(),
                configProvider.get(), networkProvider.get(), DoubleCheck.lazy(storageProvider));
    }

}
