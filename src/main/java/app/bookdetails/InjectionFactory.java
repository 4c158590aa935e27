/*
 * A single Provider that builds one of several app objects, chosen by the type number given at
 * construction. get() pulls one value from each of the three stored providers and casts them to
 * the parameter types of the chosen constructor. It returns a new instance on every call and
 * caches nothing. The providers are positional, and their field names fit only type 0; for the
 * other types the first, second and third providers must supply whatever that constructor takes,
 * such as a Context or a ServiceRegistry.
 */
package app.bookdetails;

import android.content.Context;

import app.analytics2.CompositeTracker;
import app.books.BookRepository;
import app.callbacks.BookLicenseController;
import app.catalog.CatalogManager;
import app.catalog3.CatalogSource;
import app.common.ServiceRegistry;
import app.common.StringResolver;
import app.deeplink.DeepLinkHandler;
import app.di.AppConfig;
import app.di.AppPreferences;
import app.di.ConfigInitializer;
import app.di.GeneralInfo;
import app.di.RemoteConfigRepo;
import downloads.ResourceDownloadContext;
import locale.LocaleSource;
import app.navigation.Navigator2;
import app.player.session.PlayerSession;
import viewmodel.RadioViewModel;
import app.search.BooksSearchViewModel;
import app.search.PublicationDetailsViewModel;
import app.search.PublicationsHubViewModel;
import autotranslate2.AutoTranslationRepository;
import com.evsanor.dravino.android.core.mylibrary.LibraryManager;
import reading.map.ReadingSession;

public final class InjectionFactory implements javax.inject.Provider {
    /**
     * 0 to 8 each select one class in get(); any other value, negative ones included, builds a
     * RadioViewModel.
     */
    public final int type;
    public final javax.inject.Provider bookRepositoryProvider;
    public final javax.inject.Provider bookLicenseControllerProvider;
    public final javax.inject.Provider compositeTrackerProvider;

    // Every case keeps the same three providers; get() decides what they build.
    public InjectionFactory(javax.inject.Provider bookRepositoryProvider, javax.inject.Provider bookLicenseControllerProvider, javax.inject.Provider compositeTrackerProvider, int type) {
        this.type = type;
        // There is no case 0 here; type 0 falls to default, which stores the providers the same
        // way.
        switch (type) {
            case 1:
                this.bookRepositoryProvider = bookRepositoryProvider;
                this.bookLicenseControllerProvider = bookLicenseControllerProvider;
                this.compositeTrackerProvider = compositeTrackerProvider;
                return;
            case 2:
                this.bookRepositoryProvider = bookRepositoryProvider;
                this.bookLicenseControllerProvider = bookLicenseControllerProvider;
                this.compositeTrackerProvider = compositeTrackerProvider;
                return;
            case 3:
                this.bookRepositoryProvider = bookRepositoryProvider;
                this.bookLicenseControllerProvider = bookLicenseControllerProvider;
                this.compositeTrackerProvider = compositeTrackerProvider;
                return;
            case 4:
                this.bookRepositoryProvider = bookRepositoryProvider;
                this.bookLicenseControllerProvider = bookLicenseControllerProvider;
                this.compositeTrackerProvider = compositeTrackerProvider;
                return;
            case 5:
                this.bookRepositoryProvider = bookRepositoryProvider;
                this.bookLicenseControllerProvider = bookLicenseControllerProvider;
                this.compositeTrackerProvider = compositeTrackerProvider;
                return;
            case 6:
                this.bookRepositoryProvider = bookRepositoryProvider;
                this.bookLicenseControllerProvider = bookLicenseControllerProvider;
                this.compositeTrackerProvider = compositeTrackerProvider;
                return;
            case 7:
                this.bookRepositoryProvider = bookRepositoryProvider;
                this.bookLicenseControllerProvider = bookLicenseControllerProvider;
                this.compositeTrackerProvider = compositeTrackerProvider;
                return;
            case 8:
                this.bookRepositoryProvider = bookRepositoryProvider;
                this.bookLicenseControllerProvider = bookLicenseControllerProvider;
                this.compositeTrackerProvider = compositeTrackerProvider;
                return;
            case 9:
                this.bookRepositoryProvider = bookRepositoryProvider;
                this.bookLicenseControllerProvider = bookLicenseControllerProvider;
                this.compositeTrackerProvider = compositeTrackerProvider;
                return;
            default:
                this.bookRepositoryProvider = bookRepositoryProvider;
                this.bookLicenseControllerProvider = bookLicenseControllerProvider;
                this.compositeTrackerProvider = compositeTrackerProvider;
                return;
        }
    }

    @Override
    public Object get() {
        // Slot order matters: a provider bound in the wrong slot shows up only here, as a
        // ClassCastException when its value is cast.
        switch (this.type) {
            case 0:
                // Example: type 0 builds BookDetailsViewModel from a BookRepository, a
                // BookLicenseController and a CompositeTracker, in that order.
                return new BookDetailsViewModel((BookRepository) this.bookRepositoryProvider.get(), (BookLicenseController) this.bookLicenseControllerProvider.get(), (CompositeTracker) this.compositeTrackerProvider.get());
            case 1:
                // From here on the field names no longer describe the values: type 1 reads a
                // ServiceRegistry, a CatalogSource and an AppConfig.
                return new CatalogManager((ServiceRegistry) this.bookRepositoryProvider.get(), (CatalogSource) this.bookLicenseControllerProvider.get(), (AppConfig) this.compositeTrackerProvider.get());
            case 2:
                // Types 2 and 3 both expect a Context from the first provider.
                return new ConfigInitializer((Context) this.bookRepositoryProvider.get(), (AppConfig) this.bookLicenseControllerProvider.get(), (RemoteConfigRepo) this.compositeTrackerProvider.get());
            case 3:
                return new ResourceDownloadContext((Context) this.bookRepositoryProvider.get(), (GeneralInfo) this.bookLicenseControllerProvider.get(), (ServiceRegistry) this.compositeTrackerProvider.get());
            case 4:
                return new AutoTranslationRepository((AppConfig) this.bookRepositoryProvider.get(), (AppPreferences) this.bookLicenseControllerProvider.get(), (CompositeTracker) this.compositeTrackerProvider.get());
            case 5:
                return new DeepLinkHandler((AppConfig) this.bookRepositoryProvider.get(), (Navigator2) this.bookLicenseControllerProvider.get(), (LibraryManager) this.compositeTrackerProvider.get());
            case 6:
                return new PublicationDetailsViewModel((StringResolver) this.bookRepositoryProvider.get(), (AppConfig) this.bookLicenseControllerProvider.get(), (ServiceRegistry) this.compositeTrackerProvider.get());
            case 7:
                // Types 7 and 8 share a BookRepository and a StringResolver in the first two
                // slots, but the third slot differs: a LocaleSource here and an AppConfig for
                // search.
                return new PublicationsHubViewModel((BookRepository) this.bookRepositoryProvider.get(), (StringResolver) this.bookLicenseControllerProvider.get(), (LocaleSource) this.compositeTrackerProvider.get());
            case 8:
                return new BooksSearchViewModel((BookRepository) this.bookRepositoryProvider.get(), (StringResolver) this.bookLicenseControllerProvider.get(), (AppConfig) this.compositeTrackerProvider.get());
            default:
                // Reached by type 9 and by any value outside 0 to 8.
                return new RadioViewModel((PlayerSession) this.bookRepositoryProvider.get(), (ServiceRegistry) this.bookLicenseControllerProvider.get(), (ReadingSession) this.compositeTrackerProvider.get());
        }
    }
}
