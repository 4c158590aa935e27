/*
 * Builds one of three objects depending on the constructor used. The AppDependencies overload
 * yields an annotation store that honours booksEnabled. The AppModule overload yields a
 * ServiceStateCache from a Context and a ServiceRegistry. The EnvironmentSource overload yields a
 * RadioRepository from a PushServiceClient and a ServiceHolder. The two provider fields are shared
 * slots whose declared types fit only index 0, so the other branches cast their values.
 */
package app.di3;

import android.content.Context;

import app.books.DefaultBookAnnotationStore;
import app.books.EmptyBookAnnotations;
import app.books.ServiceStateCache;
import app.common.ServiceRegistry;
import app.library.model.ServiceHolder;
import app.serverconfig.PushServiceClient;
import book.storage.BookAnnotationStore;
import book.storage.BookRepository;
import environment.EnvironmentSource;
import radio.RadioRepository;

import javax.inject.Provider;

public final class UseCaseProvider implements Provider {
    // Selects which binding get() produces.
    public final int index;
    /**
     * Only index 0 reads this, as AppDependencies.
     */
    public final Object module;
    public final Provider<BookAnnotationStore> booksUserLocalProvider;
    public final Provider<BookRepository> booksUserRemoteProvider;


    /**
     * The first provider must yield a PushServiceClient and the second a ServiceHolder, or the
     * default branch fails its casts.
     */
    public UseCaseProvider(EnvironmentSource module, Provider requestHelperProvider, Provider mapperProvider) {
        this.index = 2;
        this.module = module;
        this.booksUserLocalProvider = requestHelperProvider;
        this.booksUserRemoteProvider = mapperProvider;
    }

    public UseCaseProvider(AppDependencies module, Provider booksUserLocalDataSourceProvider, Provider bookUserRemoteProvider) {
        this.index = 0;
        this.module = module;
        this.booksUserLocalProvider = booksUserLocalDataSourceProvider;
        this.booksUserRemoteProvider = bookUserRemoteProvider;
    }
    /**
     * For index 1, the first provider must yield a Context and the second a ServiceRegistry.
     */
    public UseCaseProvider(AppModule dependencies, Provider coroutineScopeProvider, Provider coroutineDispatcherProvider) {
        this.index = 1;
        this.module = dependencies;
        this.booksUserLocalProvider = coroutineScopeProvider;
        this.booksUserRemoteProvider = coroutineDispatcherProvider;
    }



    @Override
    public Object get() {
        // Any index other than 0 or 1 takes the RadioRepository branch.
        switch (this.index) {
            case 0: {
                AppDependencies appDependencies = (AppDependencies) this.module;
                // Both sources are fetched before booksEnabled is checked, so they are obtained
                // even when EmptyBookAnnotations is returned.
                BookAnnotationStore localDataSource = this.booksUserLocalProvider.get();
                BookRepository remoteDataSource = this.booksUserRemoteProvider.get();
                return appDependencies.booksEnabled ? new DefaultBookAnnotationStore(localDataSource, remoteDataSource) : new EmptyBookAnnotations();
            }
            case 1:
                return new ServiceStateCache((Context) (Object) this.booksUserLocalProvider.get(), (ServiceRegistry) (Object) this.booksUserRemoteProvider.get());
            default:
                return new RadioRepository((PushServiceClient) (Object) this.booksUserLocalProvider.get(), (ServiceHolder) (Object) this.booksUserRemoteProvider.get());
        }
    }

}
