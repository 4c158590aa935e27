/*
 * A Provider whose mode chooses what get() builds. Mode 0 builds a BookLicenseController from a
 * BookRepository and a ServiceRegistry, and every other mode builds an ArticlesViewModel from a
 * CompositeTracker and an AdProvider. create() makes the mode-1 form. Each get() reads both
 * providers and returns a new object.
 */
package app.callbacks;

import ads2.AdProvider;
import app.analytics2.CompositeTracker;
import app.feed.ArticlesViewModel;
import app.books.BookRepository;
import app.common.ServiceRegistry;

public final class ViewModelFactory implements javax.inject.Provider {

    public final int mode;
    /**
     * The declared type matches mode 0; in mode 1 this holds the CompositeTracker provider.
     */
    public final javax.inject.Provider<BookRepository> global;
    /**
     * In mode 1 this holds the AdProvider provider, not a ServiceRegistry one.
     */
    public final javax.inject.Provider<ServiceRegistry> factory;

    public ViewModelFactory(javax.inject.Provider global, javax.inject.Provider factory, int mode) {
        this.mode = mode;
        // Both branches assign the same way; the raw Provider parameters are what let either kind
        // of provider be stored.
        switch (mode) {
            case 1: {
                this.global = global;
                this.factory = factory;
                break;
            }
            default: {
                this.global = global;
                this.factory = factory;
            }
        }
    }

    @Override
    public Object get() {
        switch (this.mode) {
            case 0: {
                BookRepository booksRepository = (BookRepository) this.global.get();
                ServiceRegistry serviceRegistry = (ServiceRegistry) this.factory.get();
                return new BookLicenseController(booksRepository, serviceRegistry);
            }
            default: {
                // The cast through Object is needed because the field's generic type names
                // BookRepository.
                CompositeTracker tracker = (CompositeTracker) (Object) this.global.get();
                AdProvider adProvider = (AdProvider) (Object) this.factory.get();
                return new ArticlesViewModel(tracker, adProvider);
            }
        }

    }

    /**
     * Mode 1 selects the ArticlesViewModel branch in get().
     */
    public static ViewModelFactory create(javax.inject.Provider<CompositeTracker> tracker, javax.inject.Provider<AdProvider> adProvider) {
        return new ViewModelFactory(tracker, adProvider, 1);
    }
}
