/*
 * Builds one object per get() call from two injected providers, where providerIndex picks both the
 * class and how each provider's result is cast. Index 0 yields AccountViewModel, 1
 * BundleViewModel, 2 ServiceReachabilityManager, 3 RemoteConfigRepo, 4 RequestBundle, 5
 * BookLibraryCoordinator, 6 MyLibraryViewModel, and any other index SearchFilterViewModel. Both
 * providers are queried on every get(), so each call returns a new instance built from what they
 * supply at that moment.
 */
package app.service.rx;

import android.content.Context;

import app.analytics2.CompositeTracker;

import app.callbacks.BookLicenseController;

import app.common.ServiceRegistry;
import app.common.ServiceReachabilityManager;
import app.common.StringResolver;

import app.di.AppConfig;
import app.di.RemoteConfigRepo;

import app.books.BookLibraryCoordinator;
import app.books.BookRepository;

import app.catalog2.PublicationsSearchController;

import app.mylibrary.MyLibraryViewModel;

import app.purchase.RequestBundle;

import app.publication.tasks.ServiceChecker;

import app.search.SearchFilterViewModel;

import app.serverconfig.PushServiceClient;

import issues.repository.UserProfileRepository;

import app.di.GeneralInfo;

/**
 * Provider that builds the instance selected by providerIndex from two dependency providers.
 */
public final class ViewModelFactory  implements javax.inject.Provider {

    /**
     * Fixed at construction; the caller must pair it with providers whose results match the casts
     * in get(), or get() throws ClassCastException.
     */
    public final int providerIndex;
    public final javax.inject.Provider  firstDependency;
    public final javax.inject.Provider  secondDependency;


    public ViewModelFactory(javax.inject.Provider d1, javax.inject.Provider d2, int providerIndex) {
        this.providerIndex = providerIndex;
        // Every branch stores d1 and d2 the same way, so providerIndex has no effect here and only
        // selects the branch in get(); index 0, not listed here, goes to default.
        switch (providerIndex) {
            case 1 : {
            this.firstDependency = d1;
            this.secondDependency = d2;
            break;
            }
            case 2 : {
                this.firstDependency = d1;
                this.secondDependency = d2;
                break;
            }
            case 3 : {
                this.firstDependency = d1;
                this.secondDependency = d2;
                break;
            }
            case 4: {
                this.firstDependency = d1;
                this.secondDependency = d2;
                break;
            }
            case 5: {
                this.firstDependency = d1;
                this.secondDependency = d2;
                break;
            }
            case 6: {
                this.firstDependency = d1;
                this.secondDependency = d2;
                break;
            }
            case 7: {
                this.firstDependency = d1;
                this.secondDependency = d2;
                break;
            }
            default: {
                this.firstDependency = d1;
                this.secondDependency = d2;
                break;
            }
        }
    }

    /**
     * Creates a factory that builds a RequestBundle.
     */
    public static ViewModelFactory create(
            javax.inject.Provider<PushServiceClient> d1,
            javax.inject.Provider<GeneralInfo> d2) {
        // Index 4 makes get() cast d1's result to PushServiceClient and d2's to GeneralInfo.
        return new ViewModelFactory(d1, d2, 4);
    }

    @Override
    public Object get() {
        // Each case calls firstDependency before secondDependency, so the two providers are
        // invoked in that order on every call.
        switch (this.providerIndex) {
            case 0 : {
                // The intermediate Object cast has no runtime effect; only the cast to
                // UserProfileRepository is checked.
                final UserProfileRepository arg1 = (UserProfileRepository) (Object)firstDependency.get();
                final CompositeTracker arg2 = (CompositeTracker) secondDependency.get();

                return new AccountViewModel(arg1, arg2);
            }

            case 1 : {
                final UserProfileRepository arg1 = (UserProfileRepository) (Object)firstDependency.get();
                final StringResolver arg2 = (StringResolver) secondDependency.get();

                // Constructing BundleViewModel subscribes to event streams and may bind the
                // current service, so each get() here starts new subscriptions.
                return new BundleViewModel(arg1, arg2);
            }

            case 2 : {
                final ServiceChecker arg1 = (ServiceChecker) firstDependency.get();
                final ServiceRegistry arg2 = (ServiceRegistry) secondDependency.get();

                return new ServiceReachabilityManager(arg1, arg2);
            }

            case 3: {
                final Context arg1 = (Context) (Object) firstDependency.get();
                final ServiceRegistry arg2 = (ServiceRegistry) secondDependency.get();
                return new RemoteConfigRepo(arg1,  arg2);
            }

            case 4: {
                final PushServiceClient arg1 = (PushServiceClient) (Object) firstDependency.get();
                final GeneralInfo arg2 = (GeneralInfo) (Object) secondDependency.get();
                return new RequestBundle(arg1, arg2);
            }

            case 5: {
                final Context arg1 = (Context) (Object) firstDependency.get();
                final ServiceRegistry arg2 = (ServiceRegistry) (Object) secondDependency.get();
                return new BookLibraryCoordinator(arg1, arg2);
            }

            case 6: {
                final BookLicenseController arg1 = (BookLicenseController) (Object) firstDependency.get();
                final BookRepository arg2 = (BookRepository) (Object) secondDependency.get();
                return new MyLibraryViewModel(arg1, arg2);
            }
            // Reached for index 7 and for every index outside 0 to 6, negative ones included.
            default: {
                final PublicationsSearchController arg1 = (PublicationsSearchController) (Object) firstDependency.get();
                final AppConfig arg2 = (AppConfig) (Object) secondDependency.get();
                return new SearchFilterViewModel(arg1, arg2);
            }
        }
    }
}
