/*
 * Implements an injection Provider whose constructor stores a module, a dependency provider and an
 * id; get() switches on that id to construct the bound object, asking the dependency provider for
 * its input on each call that needs one.
 */
package services;

import android.content.Context;

import java.util.Objects;

import app.article2.BlockParser;
import app.catalog.db.BookTable;
import app.catalog2.PublicationsSearchController;
import app.common.ServiceRegistry;
import app.common.StringResolver;
import app.di3.AppDependencies;
import app.publication.tasks.TrialEligibilityRepository;
import book.storage.BookAnnotationStore;
import environment.EnvironmentSource;
import app.perflog.AppBridge;
import network.NetworkModule;

/**
 * Provides one binding of a component module. The constructor overload picks it: EnvironmentSource
 * 0 (strings), NetworkModule 1 (trial eligibility), BlockParser 2 (publications search),
 * AppDependencies 3 (local book annotations), AppBridge 4 (billing catalog). Each get() builds a new
 * object.
 */
public final class ServiceFactory implements javax.inject.Provider {
    /**
     * Chooses the branch in get(); only the constructors set it, always to a value from 0 to 4.
     */
    public final int providerId;
    public final Object module;
    public final javax.inject.Provider dependency;

    public ServiceFactory(EnvironmentSource module, javax.inject.Provider contextProvider) {
        this.providerId = 0;
        this.module = module;
        this.dependency = contextProvider;
    }

    public ServiceFactory(NetworkModule module, javax.inject.Provider serviceRegistryProvider) {
        this.providerId = 1;
        this.module = module;
        this.dependency = serviceRegistryProvider;
    }

    public ServiceFactory(BlockParser module, javax.inject.Provider appConfigProvider) {
        this.providerId = 2;
        this.module = module;
        this.dependency = appConfigProvider;
    }

    public ServiceFactory(AppDependencies module, javax.inject.Provider bookTableProvider) {
        this.providerId = 3;
        this.module = module;
        this.dependency = bookTableProvider;
    }

    /**
     * Id 4: the billing catalog, on the app context.
     */
    public ServiceFactory(AppBridge module, javax.inject.Provider contextProvider) {
        this.providerId = 4;
        this.module = module;
        this.dependency = contextProvider;
    }

    @Override
    public Object get() {
        // A null module makes get() throw NullPointerException here, before any object is built.
        Objects.requireNonNull(this.module);
        switch (this.providerId) {
            case 0:
                // The Context is fetched from the provider on every call, so each resolver gets
                // whatever the provider returns at that moment.
                return new StringResolver((Context) this.dependency.get());
            case 1:
                return new TrialEligibilityRepository((ServiceRegistry) this.dependency.get());
            case 2:
                // Id 2 never reads its dependency provider, because the controller is built
                // without arguments.
                return new PublicationsSearchController();
            case 4:
                return new app.billing.CatalogRepository((Context) this.dependency.get());
            // Id 3 reaches this branch through default; since the constructors set only ids 0 to
            // 4, default is never reached by any other id.
            default:
                return new BookAnnotationStore((BookTable) this.dependency.get());
        }
    }
}
