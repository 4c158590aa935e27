/*
 * Builds a different object per providerId, chosen by constructor argument type: 0 a viewport, 1 a
 * LocaleSource, 2 and 4 a BookCacheCleaner, 3 a DeviceManagementViewModel, 5 a SearchRepository,
 * and 6 and 7 a PlayerSession. contextProvider supplies each id's one input: a Context for most
 * ids, a PagedMetadataTable for 2 and 4, and the AppConfig for 5. The module is only cast and
 * null-checked, apart from ids 0, 2 and 4, which read from it. Every get() call builds a new
 * object.
 */
package app.di3;

import android.content.ComponentName;
import android.content.Context;

import app.books2.BookCacheCleaner;
import app.catalog.db.PagedMetadataTable;
import com.evsanor.dravino.android.radio.v2.service.RadioService;
import app.di.AppConfig;
import app.subscription2.DeviceManagementViewModel;
import environment.EnvironmentSource;
import network.NetworkModule;
import locale.LocaleSource;
import app.player.session.PlayerSession;
import app.article2.BlockParser;
import qualifiers.SearchQualifier;
import app.di3.ComponentHolder;
import app.catalog2.SearchRepository;

import java.util.Objects;

public final class ServiceProviderFactory implements javax.inject.Provider {
    public final int providerId;
    public final Object module;
    public final javax.inject.Provider contextProvider;

    public ServiceProviderFactory(ViewportFactory viewportFactory, javax.inject.Provider provider) {
        this.providerId = 0;
        this.module = viewportFactory;
        this.contextProvider = provider;
    }

    public ServiceProviderFactory(AppDependencies appDependencies, javax.inject.Provider provider) {
        this.providerId = 2;
        this.module = appDependencies;
        this.contextProvider = provider;
    }

    /**
     * Used by ids 2 and 4: id 2 reads the configuration and settings from AppDependencies, and any
     * other id reads them from ProviderArgs. The database adapter comes from contextProvider and
     * must not be null.
     */
    public BookCacheCleaner createBookRepository() {
        switch (this.providerId) {
            case 2:
                AppDependencies appDependencies = (AppDependencies) this.module;
                PagedMetadataTable booksDbAdapter = (PagedMetadataTable) this.contextProvider.get();

                Objects.requireNonNull(appDependencies);
                nn.h_2.e(booksDbAdapter, "booksDbAdapter");
                return new BookCacheCleaner(appDependencies.appConfiguration, appDependencies.downloadConfig, booksDbAdapter);
            default:
                ProviderArgs providerArgs = (ProviderArgs) this.module;
                PagedMetadataTable argsBooksDbAdapter = (PagedMetadataTable) this.contextProvider.get();

                Objects.requireNonNull(providerArgs);
                nn.h_2.e(argsBooksDbAdapter, "booksDbAdapter");
                return new BookCacheCleaner(providerArgs.appConfiguration, providerArgs.downloadConfig, argsBooksDbAdapter);
        }
    }

    public ServiceProviderFactory(EnvironmentSource appBridge, javax.inject.Provider provider) {
        this.providerId = 1;
        this.module = appBridge;
        this.contextProvider = provider;
    }

    /**
     * The SearchQualifier is not stored; it only tells this constructor (id 5, search repository)
     * apart from the two-argument one that takes a BlockParser (id 3).
     */
    public ServiceProviderFactory(BlockParser blockParser, javax.inject.Provider provider, SearchQualifier qualifier) {
        this.providerId = 5;
        this.module = blockParser;
        this.contextProvider = provider;
    }

    public ServiceProviderFactory(BlockParser blockParser, javax.inject.Provider provider) {
        this.providerId = 3;
        this.module = blockParser;
        this.contextProvider = provider;
    }

    public ServiceProviderFactory(ProviderArgs providerArgs, javax.inject.Provider provider) {
        this.providerId = 4;
        this.module = providerArgs;
        this.contextProvider = provider;
    }

    public ServiceProviderFactory(ComponentHolder componentHolder, javax.inject.Provider provider) {
        this.providerId = 6;
        this.module = componentHolder;
        this.contextProvider = provider;
    }

    /**
     * The radio graph's player session (id 7), where the network module stands for the holder.
     */
    public ServiceProviderFactory(NetworkModule networkModule, javax.inject.Provider provider) {
        this.providerId = 7;
        this.module = networkModule;
        this.contextProvider = provider;
    }

    @Override
    public Object get() {
        BlockParser blockParser;
        Context context;

        switch (this.providerId) {
            case 0:
                // Sizes the layout from the display; see ViewportFactory, which also reads
                // AppComponent2.current().
                return ((ViewportFactory) this.module).createViewport((Context) this.contextProvider.get());
            case 1:
                EnvironmentSource bridge = (EnvironmentSource) this.module;

                context = (Context) this.contextProvider.get();
                Objects.requireNonNull(bridge);
                nn.h_2.e(context, "context");
                return new LocaleSource(context);
            case 2:
                return createBookRepository();
            case 3:
                blockParser = (BlockParser) this.module;

                context = (Context) this.contextProvider.get();
                Objects.requireNonNull(blockParser);
                nn.h_2.e(context, "context");
                return new DeviceManagementViewModel(context);
            case 4:
                return createBookRepository();
            case 5:
                blockParser = (BlockParser) this.module;
                AppConfig appConfig = (AppConfig) this.contextProvider.get();

                Objects.requireNonNull(blockParser);
                nn.h_2.e(appConfig, "appConfiguration");
                // The useV2Api flag is read each time a repository is built, so a configuration
                // change shows up in later repositories.
                return new SearchRepository(appConfig.search.useV2Api);
            case 7:
                Objects.requireNonNull(this.module);
                context = (Context) this.contextProvider.get();
                // The ComponentName points at RadioService within the context's own package; id 6
                // below does the same with a ComponentHolder as its module.
                return new PlayerSession(context, new ComponentName(context, RadioService.class));
            default:
                ComponentHolder componentHolder = (ComponentHolder) this.module;
                context = (Context) this.contextProvider.get();

                Objects.requireNonNull(componentHolder);
                nn.h_2.e(context, "applicationContext");
                return new PlayerSession(context, new ComponentName(context, RadioService.class));
        }
    }
}
