/*
 * Holds the reader screen's state for one book as LiveData: readerState for the opened book,
 * progressState for a Boolean flag and locatorState for search results. loadBook runs a BookLoader
 * together with the saved reading location on the io scheduler and hands the pair to
 * BookReaderCallback on the main thread. Highlights, reading positions and bookmark checks go
 * through the annotation store, each for the book held in the book field at call time. Background
 * subscriptions are collected in disposables and cleared in onCleared. Small helpers map stored
 * setting strings and alignments to navigator enums.
 */
package app.bookreader;

import io.reactivex.Single;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;
import app.book.BookLink;
import app.book.BookReadingLocation;
import app.book.BookSearchResult;
import app.bookdetails.DispatchCallback;
import app.books.BookAnnotationStore;
import app.callback.LiveDataPoster;
import app.callbacks.BookLicenseController;
import app.common.Resource;
import app.di.AppPreferences;
import app.drm.BlobArchive;
import app.interests2.InterestsRepository;
import app.library.Filter2;
import kotlin.collections.CollectionsKt;
import logging.Logger2;
import app.scale.BookTextAlignment;
import app.swipe.ReadingHighlightCache;
import com.evsanor.dravino.android.core.catalog.books.drm.model.License;
import com.evsanor.dravino.android.core.catalog.books.model.Book;
import com.evsanor.dravino.android.publications.books.model.BookHighlights;
import com.evsanor.dravino.android.publications.books.model.BookSingleHighlight;
import io.jalbetix.androidsdk.navigator.ReadingMode;
import io.jalbetix.androidsdk.navigator.SpreadMode;
import io.jalbetix.androidsdk.navigator.TextAlignment;
import io.jalbetix.androidsdk.publication.Link;
import io.jalbetix.androidsdk.publication.Locator;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import nn.h_2;
import reading.map.ReadingSession;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public final class BookReaderViewModel extends ViewModel {
    /**
     * Read at call time by each annotation-store call, so those calls act on whatever book it
     * holds then.
     */
    public Book book;
    public final MutableLiveData<Resource<BookReaderDetails>> readerState = new MutableLiveData<>();
    /**
     * Set from loadLocators and from BookReaderCallback mode 2.
     */
    public final MutableLiveData<Boolean> progressState = new MutableLiveData<>();
    /**
     * Written by BookReaderCallback mode 3, mode 4 and the default case, for search start, result
     * and error.
     */
    public final MutableLiveData<Resource<BookSearchResult>> locatorState = new MutableLiveData<>();
    public final MutableLiveData<BookSearchResult> locatorEvents = new MutableLiveData<>();
    /**
     * Holds the subscriptions made by loadBook, addHighlight and saveLocator, so onCleared can
     * drop them together.
     */
    public final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    /**
     * Flattened table of contents filled by addContents; this class only appends to it.
     */
    public ArrayList<BookLink> contents = new ArrayList<>();
    public List<Locator> locators;
    public final BookAnnotationStore repository;
    public final BookLicenseController libraryRepository;
    public final ReadingSession settingsRepository;
    public final BlobArchive syncManager;
    public final ReadingHighlightCache cache;
    public final AppPreferences scheduler;
    public Locator currentLocator;
    public io.reactivex.disposables.Disposable bookmarkDisposable;
    public io.reactivex.disposables.Disposable highlightDisposable;
    public io.reactivex.disposables.Disposable loadDisposable;
    public io.reactivex.disposables.Disposable locatorDisposable;
    public io.reactivex.disposables.Disposable searchDisposable;

    public BookReaderViewModel(BookAnnotationStore bookAnnotationStore, BookLicenseController bookLicenseController, ReadingSession readingSession, BlobArchive blobArchive, ReadingHighlightCache readingHighlightCache, AppPreferences preferenceStore) {
        h_2.e(bookAnnotationStore, "bookReaderRepository");
        this.repository = bookAnnotationStore;
        this.libraryRepository = bookLicenseController;
        this.settingsRepository = readingSession;
        this.syncManager = blobArchive;
        this.cache = readingHighlightCache;
        this.scheduler = preferenceStore;
    }

    @Override
    public void onCleared() {
        // clear disposes every tracked subscription and leaves the container usable.
        // loadDisposable is a separate field that may be null, so it is disposed on its own.
        this.disposables.clear();
        io.reactivex.disposables.Disposable disposable = this.loadDisposable;
        if (disposable != null) {
            disposable.dispose();
        }
    }

    /**
     * Value holder with final fields describing an opened book; equality and the hash cover all
     * six fields. In hashCode only encryptionManifest is null-checked, so a null in any other
     * object field throws there.
     */
    public static final class BookReaderDetails {
        public final File bookFile;
        public final InterestsRepository encryptionManifest;
        public final Filter2 myLibraryItem;
        public final BookReadingLocation readingLocation;
        public final License license;

        public final boolean isSample;

        public BookReaderDetails(Filter2 filter2, License license, File bookFile, InterestsRepository interestsRepository, boolean isSampled, BookReadingLocation readingLocation) {
            h_2.e(filter2, "myLibraryItem");
            h_2.e(license, "license");
            this.myLibraryItem = filter2;
            this.license = license;
            this.bookFile = bookFile;
            this.encryptionManifest = interestsRepository;
            this.isSample = isSampled;
            this.readingLocation = readingLocation;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj instanceof BookReaderDetails) {
                BookReaderDetails bookReaderDetails = (BookReaderDetails) obj;
                return h_2.a(this.myLibraryItem, bookReaderDetails.myLibraryItem) && h_2.a(this.license, bookReaderDetails.license) && h_2.a(this.bookFile, bookReaderDetails.bookFile) && h_2.a(this.encryptionManifest, bookReaderDetails.encryptionManifest) && this.isSample == bookReaderDetails.isSample && h_2.a(this.readingLocation, bookReaderDetails.readingLocation);
            }
            return false;
        }

        @Override
        public int hashCode() {
            // The hash chains the fields in declaration order with multiplier 31. Example with
            // every field hash equal to 1, a null manifest and isSample true: a is 30783, adding 0
            // for the manifest and multiplying gives 954273, and adding 1, multiplying and adding
            // 1 gives 29582495.
            int a = ((((this.myLibraryItem.hashCode() * 31) + this.license.hashCode()) * 31) + this.bookFile.hashCode()) * 31;
            InterestsRepository interestsRepository = this.encryptionManifest;
            int hashCode = (a + (interestsRepository == null ? 0 : interestsRepository.hashCode())) * 31;
            boolean z = this.isSample;
            int i = z ? 1 : 0;
            return ((hashCode + i) * 31) + this.readingLocation.hashCode();
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder("BookReaderDetails(myLibraryItem=");
            sb.append(this.myLibraryItem);
            sb.append(", license=");
            sb.append(this.license);
            sb.append(", bookFile=");
            sb.append(this.bookFile);
            sb.append(", encryptionManifest=");
            sb.append(this.encryptionManifest);
            sb.append(", isSample=");
            sb.append(this.isSample);
            sb.append(", readingLocation=");
            sb.append(this.readingLocation);
            sb.append(')');
            return sb.toString();
        }
    }

    /**
     * Fire-and-forget: the write runs on the io scheduler with no result or error callback, and
     * the subscription is tracked only so onCleared can cancel it.
     */
    public final void addHighlight(BookSingleHighlight bookSingleHighlight) {
        h_2.e(bookSingleHighlight, "bookSingleHighlight");
        io.reactivex.disposables.Disposable disposable = this.repository.addHighlight(this.book, bookSingleHighlight).subscribeOn(Schedulers.io()).subscribe();
        this.disposables.add(disposable);
    }

    /**
     * Flattens a heading tree depth-first, each link before its children, and tags each with its
     * nesting level. Example: headings [A with child A1, B] at depth 0 append A at 0, A1 at 1 and
     * B at 0. Links whose children are null are leaves.
     */
    public final void addContents(List<Link> headings, int depth) {
        for (Link link : headings) {
            this.contents.add(new BookLink(link, depth));
            List<Link> list = link.getChildren();
            if (list != null) {
                addContents(list, depth + 1);
            }
        }
    }

    /**
     * A missing record becomes an empty BookHighlights. When sorted is true, the list is copied
     * and ordered newest date first by HighlightComparator; otherwise the store's own object is
     * returned.
     */
    public final BookHighlights getHighlights(boolean sorted) {
        BookHighlights highlights = this.repository.getHighlights(this.book);
        if (highlights == null) {
            highlights = new BookHighlights();
        }
        if (sorted) {
            return new BookHighlights(CollectionsKt.sortedWith(highlights.highlights, new HighlightComparator<>()));
        }
        return highlights;
    }

    /**
     * Copies the keys of the cache's download map in its iteration order, then empties the map, so
     * each key is handed out once; an empty map gives an empty list.
     */
    public final List<String> takeDownloadKeys() {
        Map<String, kotlin.Unit> map = this.cache.downloads;
        ArrayList arrayList = new ArrayList(map.size());
        Iterator it = map.entrySet().iterator();
        while (it.hasNext()) {
            arrayList.add(((Map.Entry) it.next()).getKey());
        }
        this.cache.downloads.clear();
        return arrayList;
    }

    public final void loadBook(BookLoader book) {
        LiveDataPoster.postResult(null, false, 3, this.readerState);
        // A failed location lookup is replaced by an empty BookReadingLocation, so only a failure
        // of the loader itself reaches the error callback.
        Single location = this.repository.getReadingLocation(this.book).onErrorReturnItem(new BookReadingLocation(null, null, null, null, 15));
        // Both sources are subscribed on io, and the zipped pair is delivered on the main thread,
        // where BookReaderCallback uses setValue. zip emits only once both sources have succeeded.
        Single single = Single.zip(book.load(), location, DispatchCallback.PAIR_BOOK_DETAILS_WITH_LOCATION).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        BookReaderCallback bookReaderCallback = new BookReaderCallback(this, 0);
        BookReaderCallback bookReaderCallback2 = new BookReaderCallback(this, 1);
        // Mode 0 handles success and mode 1 the error. The observer is itself the subscription's
        // Disposable, which is why it goes into disposables.
        io.reactivex.internal.observers.ConsumerSingleObserver observer = new io.reactivex.internal.observers.ConsumerSingleObserver<>(bookReaderCallback, bookReaderCallback2);
        single.subscribe(observer);
        this.disposables.add(observer);
    }

    /**
     * Matches the stored setting string case-sensitively, comparing the hash first and then
     * equals, as a switch on strings does. "day", "night" and "sepia" map to modes; anything else,
     * such as "Day", is logged and yields null, and a null string throws NullPointerException.
     */
    public final ReadingMode parseReadingMode(String str) {
        ReadingMode readingMode;
        int hashCode = str.hashCode();
        if (hashCode == 99228) {
            if (str.equals("day")) {
                readingMode = ReadingMode.Day;
                return readingMode;
            }
        } else if (hashCode == 104817688) {
            if (str.equals("night")) {
                readingMode = ReadingMode.Night;
                return readingMode;
            }
        } else if (hashCode == 109324790 && str.equals("sepia")) {
            readingMode = ReadingMode.Sepia;
            return readingMode;
        }
        Logger2.error("BookReaderViewModel", h_2.j("Unknown reading mode: ", str));
        return null;
    }

    /**
     * Same scheme for "auto", "single" and "double"; any other value is logged and yields null.
     */
    public final SpreadMode parseSpreadMode(String str) {
        SpreadMode spreadMode;
        int hashCode = str.hashCode();
        if (hashCode != -1325958191) {
            if (hashCode != -902265784) {
                if (hashCode == 3005871 && str.equals("auto")) {
                    spreadMode = SpreadMode.Auto;
                    return spreadMode;
                }
            } else if (str.equals("single")) {
                spreadMode = SpreadMode.Single;
                return spreadMode;
            }
        } else if (str.equals("double")) {
            spreadMode = SpreadMode.Double;
            return spreadMode;
        }
        Logger2.error("BookReaderViewModel", h_2.j("Unknown spread mode: ", str));
        return null;
    }

    /**
     * Only LEFT and JUSTIFY have navigator equivalents here; any other alignment is logged and
     * null is returned. A null argument throws NullPointerException in the switch.
     */
    public final TextAlignment toTextAlignment(BookTextAlignment alignment) {
        TextAlignment textAlignment;
        switch (alignment) {
            case LEFT:
                textAlignment = TextAlignment.LEFT;
                break;
            case JUSTIFY:
                textAlignment = TextAlignment.JUSTIFY;
                break;
            default:
                Logger2.error("BookReaderViewModel", h_2.j("Unknown text alignment: ", alignment));
                textAlignment = null;
                break;
        }
        return textAlignment;
    }

    /**
     * Stores the locator as the book's reading position.
     */
    public final void saveLocator(Locator locator) {
        // Runs on io without callbacks; the subscription is kept in disposables so onCleared can
        // cancel an unfinished write.
        this.disposables.add(this.repository.saveReadingPosition(this.book, locator).subscribeOn(Schedulers.io()).subscribe());
    }

    public final void loadLocators(List<Locator> locators) {
        // The range check runs synchronously on the calling thread, and setValue requires that
        // thread to be the main one. The result shares progressState with BookReaderCallback mode
        // 2.
        this.progressState.setValue(this.repository.hasBookmarkInRange(this.book, locators));
    }

    /**
     * Supplies the open-book details that loadBook zips with the reading location;
     * LicensedBookLoader and UnlicensedBookLoader implement it.
     */
    public interface BookLoader {
        Single<BookLicenseController.OpenBookDetails> load();
    }
}
