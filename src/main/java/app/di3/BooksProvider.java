/*
 * Supplies either the books repository or a PurchaseSessionConfig, chosen by which constructor
 * built the instance. The four stored providers are shared slots. For indexes 0 and 1 they hold
 * the remote, cache-cleaner, license and purchase sources. For index 2 they hold the inputs that
 * get() casts. Each get() reads all four providers again and builds a new result.
 */
package app.di3;

import android.content.Context;

import app.books.DefaultBooksRepository;
import app.books.UnsupportedBookCatalog;
import app.books2.BookCacheCleaner;
import app.books2.BookDependencies;
import app.books2.BookRepository;
import app.books2.ServiceHolder;
import app.di.AppConfig;
import app.di.GeneralInfo;
import app.serverconfig.PushServiceClient;
import app.purchase.PurchaseSessionConfig;

import javax.inject.Provider;

/**
 * The index comes from the constructor overload: AppDependencies gives 0, ProviderArgs gives 1 and
 * AppModule gives 2. Indexes 0 and 1 build the same repository, reading booksEnabled from their
 * own module type. Index 2 builds a PurchaseSessionConfig.
 */
public final class BooksProvider implements Provider {
    // Selects which binding get() produces.
    public final int index;
    /**
     * Declared as Object and cast per index to AppDependencies, ProviderArgs or AppModule.
     */
    public final Object module;
    public final Provider<BookRepository> booksRemoteProvider;
    public final Provider<BookCacheCleaner> booksLocalProvider;
    public final Provider<BookDependencies> licenseRemoteProvider;
    public final Provider<ServiceHolder> purchaseRemoteProvider;

    public BooksProvider(ProviderArgs module, Provider booksRemoteDataSourceProvider, Provider cleanupProvider, Provider licenseRemoteDataSourceProvider, Provider purchaseRemoteDataSourceProvider) {
        this.index = 1;
        this.module = module;
        this.booksRemoteProvider = booksRemoteDataSourceProvider;
        this.booksLocalProvider = cleanupProvider;
        this.licenseRemoteProvider = licenseRemoteDataSourceProvider;
        this.purchaseRemoteProvider = purchaseRemoteDataSourceProvider;
    }
    /**
     * Whatever the parameter names say, get() casts these four providers' values to AppConfig,
     * Context, GeneralInfo and PushServiceClient in that order, so a caller must pass them in that
     * order.
     */
    public BooksProvider(AppModule module, Provider generalInfoProvider, Provider pushServiceClientProvider, Provider appPreferencesProvider, Provider requestHelperProvider) {
        this.index = 2;
        this.module = module;
        this.booksRemoteProvider = generalInfoProvider;
        this.booksLocalProvider = pushServiceClientProvider;
        this.licenseRemoteProvider = appPreferencesProvider;
        this.purchaseRemoteProvider = requestHelperProvider;
    }
    public BooksProvider(AppDependencies module, Provider generalInfoProvider2, Provider navigator2CacheProvider, Provider pushServiceClientProvider2, Provider globalSettingsProvider) {
        this.index = 0;
        this.module = module;
        this.booksRemoteProvider = generalInfoProvider2;
        this.booksLocalProvider = navigator2CacheProvider;
        this.licenseRemoteProvider = pushServiceClientProvider2;
        this.purchaseRemoteProvider = globalSettingsProvider;
    }

    /**
     * Argument order differs from parameter order: requestHelper goes second and context goes last
     * in the PurchaseSessionConfig constructor.
     */
    public static PurchaseSessionConfig provideReaderCache(AppModule module, AppConfig appConfig, Context context, GeneralInfo generalInfo, PushServiceClient requestHelper) {
        return new PurchaseSessionConfig(appConfig, requestHelper, true, generalInfo, context);
    }

    @Override
    public Object get() {
        // Indexes 0 and 1 both delegate to createBooksPresenter, which splits on index again to
        // pick the module type; any index other than 0 or 1 falls to the PurchaseSessionConfig
        // branch.
        switch (this.index) {
            case 0:
                return createBooksPresenter();
            case 1:
                return createBooksPresenter();
            default:
                // The intermediate (Object) casts let generically typed providers be cast to
                // unrelated types, so a wrong value only surfaces as a ClassCastException when
                // get() runs.
                return provideReaderCache((AppModule) this.module, (AppConfig) (Object) this.booksRemoteProvider.get(), (Context) (Object) this.booksLocalProvider.get(), (GeneralInfo) (Object) this.licenseRemoteProvider.get(), (PushServiceClient) (Object) this.purchaseRemoteProvider.get());
        }
    }

    /**
     * All four providers are read before the flag is checked, so the data sources are obtained
     * even when books are disabled.
     */
    public app.books.BookRepository createBooksPresenter() {
        switch (this.index) {
            case 0: {
                AppDependencies appDependencies = (AppDependencies) this.module;
                BookRepository booksRemoteDataSource = this.booksRemoteProvider.get();
                BookCacheCleaner booksLocalDataSource = this.booksLocalProvider.get();
                BookDependencies licenseRemoteDataSource = this.licenseRemoteProvider.get();
                ServiceHolder purchaseRemoteDataSource = this.purchaseRemoteProvider.get();
                // For example, booksEnabled true returns a DefaultBooksRepository over the four
                // sources, and false returns an UnsupportedBookCatalog that ignores them.
                return appDependencies.booksEnabled ? new DefaultBooksRepository(booksRemoteDataSource, booksLocalDataSource, licenseRemoteDataSource, purchaseRemoteDataSource) : new UnsupportedBookCatalog();
            }
            // This branch is reached for index 1, and here the module must be a ProviderArgs.
            default: {
                ProviderArgs providerArgs = (ProviderArgs) this.module;
                BookRepository booksRemoteDataSource = this.booksRemoteProvider.get();
                BookCacheCleaner booksLocalDataSource = this.booksLocalProvider.get();
                BookDependencies licenseRemoteDataSource = this.licenseRemoteProvider.get();
                ServiceHolder purchaseRemoteDataSource = this.purchaseRemoteProvider.get();
                return providerArgs.booksEnabled ? new DefaultBooksRepository(booksRemoteDataSource, booksLocalDataSource, licenseRemoteDataSource, purchaseRemoteDataSource) : new UnsupportedBookCatalog();
            }
        }
    }
}
