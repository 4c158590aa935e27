/*
 * View model for the library screen that turns event-bus events and database loads into values
 * pushed through its subjects. The constructor wires its subscriptions. Loading and selection
 * events go straight to LibraryEventHandler, item and catalog changes trigger reloads through
 * createItemsObservable and LibraryTransformer, and each stored or newly added service has its
 * trial availability checked. The constructor's subscriptions all go into disposables, so
 * onCleared stops them together.
 */
package app.mylibrary;

import io.reactivex.Single;

import androidx.lifecycle.MutableLiveData;

import app.article.TaggedCallback;
import app.books.BookRepository;
import app.callback.TaskCallable;
import app.callbacks.BookLicenseController;
import app.callbacks.LabeledItem;
import app.common.CallbackDispatcher;
import app.common.SmartSettings;
import app.di3.AppComponent2;
import app.libraryevents.ItemSelectionEvent;
import app.libraryevents.LoadingEvent;
import app.publication.tasks.SubscriptionRepository;
import app.rx.EventBus;
import app.events.ServiceAddedEvent;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.mylibrary.LibraryManager;
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;
import com.evsanor.dravino.android.localstore.LibraryViewMode;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.internal.operators.completable.CompletableFromAction;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.internal.functions.Functions;


public final class MyLibraryViewModel extends BaseLibraryViewModel {
    public final BookLicenseController openBookHelper;
    public final BookRepository booksRepository;
    public boolean loading;
    public final xm.a_2<Boolean> loadingSubject;
    public final xm.a_2<Set<MyLibraryItem>> selectedSubject;
    /**
     * Read by the kind 1 transformer to cap the cover height at a share of the viewport height.
     */
    public int viewportWidth;
    public int viewportHeight;
    public final xm.a_2<List<SmartSettings>> itemsSubject;
    public final xm.a_2<LabeledItem> openBookResult;
    /**
     * A cid and issue id waiting to be opened once items load; a kind 7 handler consumes them and
     * sets both back to null.
     */
    public String pendingCid;
    public String pendingIssueId;
    public final MutableLiveData<MyLibraryItem> bookLiveData;
    public final MutableLiveData<Service> servicesLiveData;
    public final List<MyLibraryItem> items;
    /**
     * Insertion-ordered and free of duplicates; event handlers add and remove selections here, and
     * PreventCleanupUpdater writes a flag for each entry.
     */
    public final Set<MyLibraryItem> selectedItems;
    /**
     * The grid or list mode the screen last read from its preferences.
     */
    public LibraryViewMode displayMode = LibraryViewMode.Grid;

    public MyLibraryViewModel(BookLicenseController openBookHelper,
                              BookRepository booksRepository) {
        super();
        this.bookLiveData = new MutableLiveData<>();
        this.servicesLiveData = new MutableLiveData<>();
        this.items = new ArrayList<>();
        this.selectedItems = (new LinkedHashSet<>());
        this.openBookHelper = openBookHelper;
        this.booksRepository = booksRepository;
        // The subjects exist before any subscription below, since the handlers write to them as
        // soon as an event arrives.
        this.loadingSubject = new xm.a_2<>();
        this.selectedSubject = new xm.a_2<>();
        this.itemsSubject = new xm.a_2<>();
        this.openBookResult = new xm.a_2<>();

        io.reactivex.disposables.CompositeDisposable disposables = this.disposables;
        disposables.add(EventBus.instance.ofType(LoadingEvent.class).subscribe(new LibraryEventHandler(this, 0)));

        disposables = this.disposables;
        disposables.add(EventBus.instance.ofType(ItemSelectionEvent.class).
                subscribe(new LibraryEventHandler(this, 1)));

        // Reloads the items when the library items or the catalog change
        disposables = this.disposables;
        Observable<LibraryManager.ItemsChangedEvent> itemsChanged = EventBus.instance.
                ofType(LibraryManager.ItemsChangedEvent.class);
        Observable<LibraryManager.CatalogChangedEvent> catalogChanged = EventBus.instance.
                ofType(LibraryManager.CatalogChangedEvent.class);
        // combineLatest emits only after both an items-changed and a catalog-changed event have
        // been seen, then again on each later event of either type.
        disposables.add(Observable.combineLatest(itemsChanged, catalogChanged, CallbackDispatcher.INSTANCE).
                subscribe(new LibraryEventHandler(this, 2)));

        // Item changes also reload on their own: the load runs on an io thread and the list
        // reaches a kind 3 handler on the main thread, alongside the combined stream above.
        io.reactivex.disposables.Disposable itemsDisposable = EventBus.instance.ofType(LibraryManager.ItemsChangedEvent.class).
                flatMapSingle(new LibraryTransformer(this, 0)).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new LibraryEventHandler(this, 3));
        this.disposables.add(itemsDisposable);

        // Services already in the database are checked here; the ServiceAddedEvent subscription
        // below covers services added later.
        Iterator<Service> it = AppComponent2.current().getDbManager().getServices().iterator();
        while (it.hasNext()) {
            Service service = it.next();
            this.loadService(service);
        }

        disposables = this.disposables;
        disposables.add(EventBus.instance.ofType(ServiceAddedEvent.class).
                subscribe(new LibraryEventHandler(this, 4)));
    }

    public final void loadService(Service service) {
        // The trial result reaches a TaggedCallback for this service on the main thread, and the
        // subscription stops when the view model is cleared.
        this.disposables.add(SubscriptionRepository.checkTrialAvailability(service).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new TaggedCallback(service, this), Functions.ON_ERROR_MISSING));
    }

    public final void updatePreventCleanup(boolean preventCleanup) {
        io.reactivex.disposables.CompositeDisposable disposables = this.disposables;
        PreventCleanupUpdater preventCleanupUpdater = new PreventCleanupUpdater(this, preventCleanup);
        // The flag update runs on an io thread, and the items are reloaded only after it
        // completes, so the new list reflects the stored flags; a kind 6 handler then ends loading
        // and publishes the list.
        Single<List<SmartSettings>> itemsObservable =
                (new CompletableFromAction(preventCleanupUpdater)).
                andThen(this.createItemsObservable()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribeOn(Schedulers.io());
        disposables.add(itemsObservable.subscribe(new LibraryEventHandler(this, 6),
                Functions.ON_ERROR_MISSING));
    }

    public final Single<List<SmartSettings>> createItemsObservable() {
        // Sends false when this method is called, not when the returned Single is subscribed.
        this.loadingSubject.c(Boolean.FALSE);
        TaskCallable tasks = new TaskCallable(this);
        return new SingleFromCallable<>(tasks).
                map(new LibraryTransformer(this, 1)).subscribeOn(Schedulers.io());
    }
}
