/*
 * One Provider class for five bindings: each constructor fixes providerId and source by its
 * argument type, and get() switches on that id. Id 0 returns the ad delegate, 1 the navigator from
 * ModuleDependencies, 2 a new XmlToGetIssuesMapper, 3 a new ServiceHolder over the current
 * catalog, and 4 the current analytics tracker. Ids 3 and 4 read AppComponent2.current(), so they
 * need the published instance. Each cast in get() matches the type the constructor for that id
 * stored.
 */
package app.di3;

import account.XmlToGetIssuesMapper;
import ads2.AdProvider;
import app.analytics2.CompositeTracker;
import app.perflog.AppBridge;
import app.catalog.db.CatalogQueryBuilder;
import app.navigation.Navigator2;
import app.article2.BlockParser;
import app.library.model.ServiceHolder;
import viewmodel.ViewModelStoreSource;

import java.util.Objects;

public final class ProviderFactory implements javax.inject.Provider {
    // Selects what get() provides; set by the constructor that was used.
    public final int providerId;
    /**
     * Holds the constructor's argument, which get() casts back according to providerId.
     */
    public final Object source;

    public ProviderFactory(ModuleHolder moduleHolder) {
        this.providerId = 0;
        this.source = moduleHolder;
    }

    public static AdProvider provideDelegate(ModuleHolder moduleHolder) {
        AdProvider delegate = moduleHolder.delegate;
        Objects.requireNonNull(delegate, "Cannot return null from a non-@Nullable @Provides method");
        return delegate;
    }

    public ProviderFactory(ModuleDependencies moduleDependencies) {
        this.providerId = 1;
        this.source = moduleDependencies;
    }

    public ProviderFactory(AppBridge appBridge) {
        this.providerId = 2;
        this.source = appBridge;
    }

    /**
     * appBridge is only checked for null; every call returns a new XmlToGetIssuesMapper.
     */
    public static XmlToGetIssuesMapper provideHelper(AppBridge appBridge) {
        Objects.requireNonNull(appBridge);
        return new XmlToGetIssuesMapper();
    }

    public ProviderFactory(BlockParser blockParser) {
        this.providerId = 3;
        this.source = blockParser;
    }

    public ProviderFactory(ViewModelStoreSource viewModelStoreSource) {
        this.providerId = 4;
        this.source = viewModelStoreSource;
    }

    @Override
    public Object get() {
        BlockParser parser;

        switch (this.providerId) {
            case 0:
                return provideDelegate((ModuleHolder) this.source);
            case 1:
                // Returns the navigator held in the ModuleDependencies at call time, after passing
                // it to nn.h_2.c.
                Navigator2 profile = ((ModuleDependencies) this.source).profile;
                nn.h_2.c(profile);
                return profile;
            case 2:
                return provideHelper((AppBridge) this.source);
            case 3:
                parser = (BlockParser) this.source;

                Objects.requireNonNull(parser);
                // The catalog is looked up at call time, so each ServiceHolder gets the same
                // lazily built catalog query builder.
                CatalogQueryBuilder currentNewspaperProvider = AppComponent2.current().getNewspaperProvider();
                nn.h_2.d(currentNewspaperProvider, "getInstance().newspaperProvider");
                return new ServiceHolder(currentNewspaperProvider);
            default:
                ViewModelStoreSource viewModelStoreSource = (ViewModelStoreSource) this.source;

                Objects.requireNonNull(viewModelStoreSource);
                // Returns the tracker the AppComponent2 constructor took eagerly, not a new one;
                // the view model store only has to be non-null.
                CompositeTracker currentAnalyticsTracker = AppComponent2.current().analyticsTracker;
                nn.h_2.d(currentAnalyticsTracker, "getInstance().analyticsTracker");
                return currentAnalyticsTracker;
        }
    }
}
