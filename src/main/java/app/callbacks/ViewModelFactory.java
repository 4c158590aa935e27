package app.callbacks;

import ads2.AdProvider;
import app.analytics2.CompositeTracker;
import app.articles.ArticlesViewModel;
import app.books.BookRepository;
import app.common.ServiceRegistry;

/**
 * Mode 0 builds a BookLicenseController from a book repository and a service registry. Any other
 * mode builds an ArticlesViewModel from a tracker and an ad provider. The fields are typed for
 * mode 0, so other modes cast.
 */
public final class ViewModelFactory implements zm.a_2 {

    public final int mode;
    public final zm.a_2<BookRepository> global;
    public final zm.a_2<ServiceRegistry> factory;

    public ViewModelFactory(zm.a_2 global, zm.a_2 factory, int mode) {
        this.mode = mode;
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
                CompositeTracker tracker = (CompositeTracker) (Object) this.global.get();
                AdProvider adProvider = (AdProvider) (Object) this.factory.get();
                return new ArticlesViewModel(tracker, adProvider);
            }
        }

    }

    /**
     * Always uses mode 1; mode 0 instances come from the constructor.
     */
    public static ViewModelFactory create(zm.a_2<CompositeTracker> tracker, zm.a_2<AdProvider> adProvider) {
        return new ViewModelFactory(tracker, adProvider, 1);
    }
}
