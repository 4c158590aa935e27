/*
 * Wires the books feature. RepositoryProvider instances, each keyed by an index from 0 to 5,
 * create the table and data-source objects from AppDependencies. These feed UseCaseProvider, which
 * builds the annotation store, and BooksProvider, which builds the repository; both pick their
 * result by booksEnabled. All providers except the two table providers (indexes 0 and 1) are
 * wrapped in DoubleCheck.
 */
package app.di3;

import app.books2.BookCacheCleaner;
import app.books2.BookDependencies;
import app.books2.ServiceHolder;
import app.catalog.db.BookTable;
import app.catalog.db.PagedMetadataTable;
import book.storage.BookAnnotationStore;
import book.storage.BookRepository;
import providers.DoubleCheck;
import services.ServiceFactory;

import javax.inject.Provider;

public final class BooksComponentImpl implements ProviderScope {
    public Provider<BookTable> bookmarkRepositoryProvider;
    public Provider<BookAnnotationStore> booksUserLocalProvider;
    public Provider<BookRepository> booksUserRemoteProvider;
    public Provider<app.books.BookAnnotationStore> booksUseCaseProvider;
    public Provider<app.books2.BookRepository> booksRemoteProvider;
    public Provider<BookCacheCleaner> booksLocalProvider;
    public Provider<BookDependencies> licenseRemoteProvider;
    public Provider<ServiceHolder> purchaseRemoteProvider;
    public Provider<app.books.BookRepository> booksPresenterProvider;
    public Provider<PagedMetadataTable> bookmarkSyncProvider;
    public final AppDependencies module;

    public BooksComponentImpl(AppDependencies module, Object builder) {
        this.module = module;
        bookmarkRepositoryProvider = new RepositoryProvider(module, 0);
        // The index-0 provider, which makes a BookTable over the database, is passed with its
        // concrete RepositoryProvider type.
        booksUserLocalProvider = DoubleCheck.provider(new ServiceFactory(module, (RepositoryProvider) bookmarkRepositoryProvider));
        // This raw-typed local shadows the field of the same name; the index-3 provider is wrapped
        // before being stored.
        Provider booksUserRemoteProvider = new RepositoryProvider(module, 3);
        this.booksUserRemoteProvider = DoubleCheck.provider(booksUserRemoteProvider);
        // The AppDependencies overload sets index 0, so get() yields a DefaultBookAnnotationStore
        // when booksEnabled is true and an EmptyBookAnnotations when it is false.
        booksUseCaseProvider = DoubleCheck.provider(new UseCaseProvider(module, booksUserLocalProvider, this.booksUserRemoteProvider));
        this.booksRemoteProvider = DoubleCheck.provider(new RepositoryProvider(module, 2));
        // Index 1 makes a PagedMetadataTable, which the cache-cleaner provider on the next line
        // consumes unwrapped.
        bookmarkSyncProvider = new RepositoryProvider(module, 1);
        this.booksLocalProvider = DoubleCheck.provider(new ServiceProviderFactory(module, (RepositoryProvider) bookmarkSyncProvider));
        this.licenseRemoteProvider = DoubleCheck.provider(new RepositoryProvider(module, 4));
        this.purchaseRemoteProvider = DoubleCheck.provider(new RepositoryProvider(module, 5));
        // The AppDependencies overload sets index 0, so the repository choice reads
        // AppDependencies.booksEnabled.
        this.booksPresenterProvider = DoubleCheck.provider(new BooksProvider(module, booksRemoteProvider, booksLocalProvider, licenseRemoteProvider, purchaseRemoteProvider));
    }

}
