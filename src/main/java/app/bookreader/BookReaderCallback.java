/*
 * One Consumer class serves as several RxJava callbacks for BookReaderViewModel, and the mode
 * given at construction picks the branch in accept. Mode 0 handles a loaded book: it reads the
 * encryption manifest from the book's archive, publishes the reader details to readerState, marks
 * the item opened and announces this on the event bus. Mode 1 and any mode above 4 turn failures
 * into logged Error resources. Modes 2 to 4 pass progress and search results to progressState and
 * locatorState. loadBook subscribes modes 0 and 1 on the main thread, which the setValue calls
 * here rely on.
 */
package app.bookreader;

import android.sax.Element;
import android.sax.RootElement;
import android.util.Xml;
import androidx.lifecycle.MutableLiveData;
import app.article.model.CompressionStartListener;
import app.article.model.XmlStartListener;
import app.book.BookReadingLocation;
import app.book.BookSearchResult;
import app.callbacks.BookLicenseController;
import app.common.Resource;
import app.di3.AppComponent2;
import app.events.BookItemEvent;
import app.interests2.InterestsRepository;
import app.library.Filter2;
import logging.Logger2;
import app.rx.EventBus;
import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.catalog.books.drm.model.License;
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import nn.h_2;
import kotlin.jvm.internal.Ref;
import org.xml.sax.SAXException;

public final class BookReaderCallback implements io.reactivex.functions.Consumer {
    /**
     * Selects the branch of accept: values 0 to 4 have their own cases, and any other value falls
     * to the default search-error case.
     */
    public final int mode;
    /**
     * The view model whose LiveData fields each branch writes.
     */
    public final BookReaderViewModel owner;

    public BookReaderCallback(BookReaderViewModel bookReaderViewModel, int i) {
        this.mode = i;
        this.owner = bookReaderViewModel;
    }

    /**
     * obj is cast to a different type in each branch: a Pair for 0, a Throwable for 1 and the
     * default, a Boolean for 2, a Disposable for 3 and a BookSearchResult for 4. A callback must
     * therefore be attached to a stream of the type its mode expects, or the cast throws
     * ClassCastException.
     */
    @Override
    public final void accept(Object obj) throws IOException, SAXException {
        // Stays null when the archive has no encryption.xml, so BookReaderDetails then carries a
        // null manifest.
        InterestsRepository interestsRepository = null;
        switch (this.mode) {
            case 0:
                BookReaderViewModel bookReaderViewModel = this.owner;
                kotlin.Pair pair = (kotlin.Pair) obj;
                h_2.e(bookReaderViewModel, "this$0");
                BookLicenseController.OpenBookDetails openBookDetails = (BookLicenseController.OpenBookDetails) pair.getFirst();
                BookReadingLocation readingLocation = (BookReadingLocation) pair.getSecond();
                // Throws NullPointerException when the details carry no license wrapper, before
                // any file is opened; the license is read from this wrapper after parsing.
                Objects.requireNonNull(openBookDetails.getLicenseWithMessage());
                MyLibraryItem myLibraryItem = openBookDetails.getMyLibraryBookItem();
                Objects.requireNonNull(myLibraryItem);
                File baseDir = myLibraryItem.getBaseDir(true);
                // The book archive is the entry named "file" inside the item's base directory, and
                // the same File object is handed on to BookReaderDetails.
                File file = new File(baseDir, "file");
                // The archive is opened on the thread this callback runs on. The finally block
                // closes it even when reading or parsing throws, and such an exception leaves
                // accept before readerState is updated.
                ZipFile zipFile = new ZipFile(file);
                try {
                // Only archives that carry META-INF/encryption.xml get a manifest object.
                ZipEntry entry = zipFile.getEntry("META-INF/encryption.xml");
                if (entry != null) {
                    interestsRepository = new InterestsRepository(17);
                    InputStream inputStream = zipFile.getInputStream(entry);
                    h_2.d(inputStream, "zipFile.getInputStream(encryption)");
                    // The SAX element tree mirrors the manifest layout: an encryption root, then
                    // EncryptedData, whose CipherReference and Compression start tags fire the two
                    // listeners.
                    RootElement rootElement = new RootElement("urn:oasis:names:tc:opendocument:xmlns:container", "encryption");
                    Element child = rootElement.getChild("http://www.w3.org/2001/04/xmlenc#", "EncryptedData");
                    // One holder is passed to both listeners, so both work on the same object
                    // throughout the parse.
                    Ref.ObjectRef reference = new Ref.ObjectRef();
                    reference.element = "";
                    child.getChild("http://www.w3.org/2001/04/xmlenc#", "CipherData").getChild("http://www.w3.org/2001/04/xmlenc#", "CipherReference").setStartElementListener(new XmlStartListener(reference));
                    child.getChild("http://www.w3.org/2001/04/xmlenc#", "EncryptionProperties").getChild("http://www.w3.org/2001/04/xmlenc#", "EncryptionProperty").getChild("http://www.idpf.org/2016/encryption#compression", "Compression").setStartElementListener(new CompressionStartListener(interestsRepository, reference));
                    // Parsing is synchronous, so the listeners have run for every matching start
                    // tag by the time it returns.
                    Xml.parse(inputStream, Xml.Encoding.UTF_8, rootElement.getContentHandler());
                }
                } finally {
                    zipFile.close();
                }
                MutableLiveData<Resource<BookReaderViewModel.BookReaderDetails>> readerState = bookReaderViewModel.readerState;
                Filter2 bookItem = openBookDetails.getMyLibraryBookItem();
                License license = openBookDetails.getLicenseWithMessage().getLicense();
                // The sample flag is copied from the item at this point, so later changes to the
                // item do not change the published details.
                boolean z = bookItem.isSample;
                h_2.d(readingLocation, "bookReadingLocation");
                readerState.setValue(new Resource.Success<>(new BookReaderViewModel.BookReaderDetails(bookItem, license, file, interestsRepository, z, readingLocation), false, 2));
                // The item is marked opened only after readerState has been set, and the event bus
                // then tells other subscribers about that same item.
                openBookDetails.getMyLibraryBookItem().setOpened(true);
                EventBus eventBus = EventBus.instance;
                eventBus.subject.onNext(new BookItemEvent(openBookDetails.getMyLibraryBookItem(), BookItemEvent.Type.IS_OPENED));
                return;
            case 1:
                BookReaderViewModel bookReaderViewModel2 = this.owner;
                Throwable th = (Throwable) obj;
                h_2.e(bookReaderViewModel2, "this$0");
                // A null message is logged as an empty string, but the Error shown to the user
                // falls back to the localized no-content text instead.
                String message = th.getMessage();
                if (message == null) {
                    message = "";
                }
                Logger2.error("BookReaderViewModel", message);
                String string = AppComponent2.current().context.getString(R.string.book_reader_no_content_error_message);
                h_2.d(string, "getInstance().context.getString(R.string.book_reader_no_content_error_message)");
                MutableLiveData<Resource<BookReaderViewModel.BookReaderDetails>> readerState2 = bookReaderViewModel2.readerState;
                String message2 = th.getMessage();
                if (message2 != null) {
                    string = message2;
                }
                readerState2.setValue(new Resource.Error<>(string, false, null, false, 12));
                return;
            case 2:
                BookReaderViewModel bookReaderViewModel3 = this.owner;
                Boolean bool = (Boolean) obj;
                h_2.e(bookReaderViewModel3, "this$0");
                // The Boolean goes straight to progressState with setValue, so this stream must
                // deliver on the main thread.
                bookReaderViewModel3.progressState.setValue(bool);
                return;
            case 3:
                BookReaderViewModel bookReaderViewModel4 = this.owner;
                io.reactivex.disposables.Disposable disposable = (io.reactivex.disposables.Disposable) obj;
                h_2.e(bookReaderViewModel4, "this$0");
                // The Disposable itself is ignored; its arrival only posts an empty
                // LoadResultEmpty to locatorState. postValue is used here, so this case can run on
                // any thread, unlike the other cases.
                bookReaderViewModel4.locatorState.postValue(new Resource.LoadResultEmpty<>(null, false, 3));
                return;
            case 4:
                BookReaderViewModel bookReaderViewModel5 = this.owner;
                BookSearchResult bookSearchResult = (BookSearchResult) obj;
                h_2.e(bookReaderViewModel5, "this$0");
                MutableLiveData<Resource<BookSearchResult>> locatorState = bookReaderViewModel5.locatorState;
                h_2.d(bookSearchResult, "it");
                // A search result replaces whatever locatorState held as a Success.
                locatorState.setValue(new Resource.Success<>(bookSearchResult, false, 2));
                return;
            default:
                BookReaderViewModel bookReaderViewModel6 = this.owner;
                Throwable th2 = (Throwable) obj;
                h_2.e(bookReaderViewModel6, "this$0");
                // Unlike mode 1, there is no localized fallback: a throwable with no message
                // yields an Error whose text is empty.
                String message3 = th2.getMessage();
                if (message3 == null) {
                    message3 = "";
                }
                Logger2.error("BookReaderViewModel", message3);
                MutableLiveData<Resource<BookSearchResult>> locatorState2 = bookReaderViewModel6.locatorState;
                String message4 = th2.getMessage();
                locatorState2.setValue(new Resource.Error<>(message4 != null ? message4 : "", false, null, false, 12));
                return;
        }
    }
}
