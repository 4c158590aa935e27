/*
 * Drives a book details screen. loadBookDetails records the book and its DownloadController,
 * publishes a loading Resource, and then zips a refresh of the book with its access check. That
 * work runs on an IO thread, and the result comes back on the main thread to ActionHandler, or to
 * ViewModelCallbacks on failure. createDownloadState builds the controller whose tap action
 * pauses, resumes or opens the book, and forceLoadBook repeats the last load. The load's observer
 * and the controllers built here share one CompositeDisposable, which onCleared clears.
 */
package app.bookdetails;

import android.app.Activity;
import android.view.View;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.analytics2.CompositeTracker;
import app.books.BookRepository;
import app.books.state.BookListState;
import app.books.state.BookState;
import app.common.Resource;
import app.library.Filter2;
import app.library.ui.DownloadController;
import app.callback.ActionHandler;
import app.navigation.Navigator;
import app.callbacks.BookLicenseController;

import io.reactivex.Single;
import kotlin.Unit;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import com.bluelinelabs.conductor.Router;
import com.evsanor.dravino.android.core.catalog.books.model.Book;
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;
import com.evsanor.dravino.android.thumbnail.NewspaperDownloadProgress;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import kotlin.jvm.functions.Function3;
import nn.Intrinsics;
import kotlin.jvm.internal.Lambda;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * The same disposables container is passed to BookLicenseController and to every DownloadController
 * created here.
 */
public final class BookDetailsViewModel extends ViewModel {
    /**
     * Used by loadBookDetails for the refresh and access calls, handed to each DownloadController
     * from createDownloadState, and read by CatalogStep kind 0 to load related category pages.
     */
    public final BookRepository booksRepository;
    public final BookLicenseController openBookHelper;
    public final CompositeTracker analyticsService;
    public final CompositeDisposable disposables;
    /**
     * Has no value until the first loadBookDetails call. After that, every load, forceLoadBook
     * included, first moves it back to a loading Resource, so observers see that value again on
     * each reload.
     */
    public final MutableLiveData<Resource<BookDetails>> bookDetailsState;
    public final MutableLiveData<Resource<List<BookListState>>> relatedSections;
    public final MutableLiveData<DownloadController.State> downloadProgress;
    /** The book and download state of the last load, reloaded by forceLoadBook. */
    public Book loadedBook;
    /**
     * Set together with loadedBook and never cleared, so forceLoadBook reuses this same controller
     * instance rather than building a new one.
     */
    public DownloadController loadedDownloadController;

    /**
     * equals compares all four fields with the null-safe Intrinsics.areEqual. hashCode tolerates
     * null only in myLibraryBookItem, so book, downloadProgressViewModel and contentAvailability
     * must be non-null before an instance is hashed.
     */
    public static final class BookDetails {
        public final Book book;
        public final Filter2 myLibraryBookItem;
        public final DownloadController downloadProgressViewModel;
        public final BookState contentAvailability;

        public BookDetails(Book book, Filter2 myLibraryBookItem, DownloadController downloadProgressViewModel, BookState contentAvailability) {
            this.book = book;
            this.myLibraryBookItem = myLibraryBookItem;
            this.downloadProgressViewModel = downloadProgressViewModel;
            this.contentAvailability = contentAvailability;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof BookDetails)) {
                return false;
            }
            BookDetails bookDetails = (BookDetails) obj;
            if (!Intrinsics.areEqual(this.book, bookDetails.book) || !Intrinsics.areEqual(this.myLibraryBookItem, bookDetails.myLibraryBookItem) || !Intrinsics.areEqual(this.downloadProgressViewModel, bookDetails.downloadProgressViewModel) || !Intrinsics.areEqual(this.contentAvailability, bookDetails.contentAvailability)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // The fields are folded in the order book, item, controller, availability, with a
            // factor of 31 between steps. With hashes 1, null (counted as 0), 2 and 3: 1*31=31,
            // 31+0=31, 31*31=961, 961+2=963, 963*31=29853, 29853+3=29856.
            int hashCode = this.book.hashCode() * 31;
            Filter2 item = this.myLibraryBookItem;
            return this.contentAvailability.hashCode() + ((this.downloadProgressViewModel.hashCode() + ((hashCode + (item == null ? 0 : item.hashCode())) * 31)) * 31);
        }

        @Override
        public String toString() {
            StringBuilder a = new StringBuilder("BookDetails(book=");
            a.append(this.book);
            a.append(", myLibraryBookItem=");
            a.append(this.myLibraryBookItem);
            a.append(", downloadProgressVM=");
            a.append(this.downloadProgressViewModel);
            a.append(", contentAvailability=");
            a.append(this.contentAvailability);
            a.append(')');
            return a.toString();
        }
    }

    public BookDetailsViewModel(BookRepository booksRepository, BookLicenseController openBookHelper, CompositeTracker analyticsService) {
        super();
        this.booksRepository = booksRepository;
        this.openBookHelper = openBookHelper;
        this.analyticsService = analyticsService;
        this.disposables = new CompositeDisposable();
        this.bookDetailsState = new MutableLiveData<>();
        this.relatedSections = new MutableLiveData<>();
        this.downloadProgress = new MutableLiveData<>();
    }

    /**
     * Static so the tap lambda can call it with the outer instance. If the activity has no Router,
     * the call does nothing and gives no signal; otherwise opening is handed to openBookHelper
     * along with the shared disposables.
     */
    public static final void openBook(BookDetailsViewModel bookDetailsViewModel, Activity activity, View view, Book book) {
        Router router = Navigator.Companion.findRouter(activity);
        if (router != null) {
            bookDetailsViewModel.openBookHelper.openBookDetailsScreen(book, router, activity, view, bookDetailsViewModel.disposables);
        }
    }

    @Override
    public void onCleared() {
        // clear disposes everything added so far but leaves the container usable. A late add after
        // this is not disposed automatically by this call.
        this.disposables.clear();
    }

    /**
     * Builds a DownloadController for one book whose tap action depends on the current download
     * state. Each call builds a new controller and a new action, and both capture the given book
     * and this ViewModel.
     */
    public final DownloadController createDownloadState(final Book book) {
        // handles a tap on the download button depending on the current download state
        final class DownloadAction extends Lambda implements Function3 {
            @Override
            public Object invoke(Object o, Object o1, Object o2) {
                Activity activity = (Activity) o;
                View view = (View) o1;
                DownloadController.State state = (DownloadController.State) o2;
                NewspaperDownloadProgress.DownloadState status = state.downloadState;
                // Downloading pauses the item and does nothing if there is no item. Every state
                // other than Downloading or Cloud opens the book.
                switch (status) {
                    case Downloading:
                        {
                            MyLibraryItem item = state.item;
                            if (item == null) {
                                break;
                            }
                            item.pauseDownload();
                            break;
                        }
                    case Cloud:
                        {
                            MyLibraryItem item = state.item;
                            // A Cloud state with a paused item resumes it instead of opening. With
                            // no item, or an item that is not paused, the book is opened.
                            if (item != null && item.isDownloadPaused()) {
                                state.item.resumeDownload(false);
                                break;
                            }
                            openBook(BookDetailsViewModel.this, activity, view, book);
                            break;
                        }
                    default:
                        openBook(BookDetailsViewModel.this, activity, view, book);
                        break;
                }
                // Function3 must return a value, so the action returns Unit once it has handled
                // the tap.
                return Unit.INSTANCE;
            }

            public DownloadAction() {
                // The arity passed to Lambda is 3, matching the activity, view and state that
                // invoke receives.
                super(3);
            }
        }
        return new DownloadController(book, this.disposables, this.booksRepository, new DownloadAction());
    }

    /**
     * Loads the details of the last loaded book again; nothing happens before a first load.
     */
    public final void forceLoadBook() {
        // Both fields are only ever set together by loadBookDetails, so this check just tells
        // whether a first load has happened.
        if (this.loadedBook != null && this.loadedDownloadController != null) {
            loadBookDetails(this.loadedBook, this.loadedDownloadController);
        }
    }

    /**
     * Hands each download state change of the book to the download progress observers.
     */
    public final void onBookStateChanged(DownloadController.State state) {
        this.downloadProgress.setValue(state);
    }

    public final void loadBookDetails(Book book, DownloadController downloadController) {
        // The book and controller are stored before the request starts, so forceLoadBook can
        // repeat a load that failed.
        this.loadedBook = book;
        this.loadedDownloadController = downloadController;
        // setValue delivers synchronously and, under LiveData's rules, must run on the main
        // thread, so this method must be called from the main thread.
        this.bookDetailsState.setValue(new Resource.LoadResultEmpty<>(null, false, 3));
        // zip emits only after both refreshBook and getBookAccess succeed, and the first error
        // from either ends the whole Single. observeOn moves both handlers to the main thread so
        // they can set LiveData values.
        Single single = Single.zip(this.booksRepository.refreshBook(book), this.booksRepository.getBookAccess(book), DispatchCallback.PAIR_BOOK_DETAILS_WITH_LOCATION).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        // ActionHandler kind 17 posts the details and then loads the related catalogs. Failures go
        // to ViewModelCallbacks kind 1.
        ActionHandler onSuccess = new ActionHandler(this, downloadController);
        ViewModelCallbacks onError = new ViewModelCallbacks(this, 1);
        ConsumerSingleObserver observer = new ConsumerSingleObserver<>(onSuccess, onError);
        single.subscribe(observer);
        // Adding the observer lets onCleared dispose a load still in flight. Each call adds a new
        // observer and leaves earlier ones running.
        this.disposables.add(observer);
    }
}
