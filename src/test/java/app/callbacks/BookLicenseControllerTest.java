package app.callbacks;

import app.books.DefaultBooksRepository;
import app.di3.AppComponent2;

import com.evsanor.dravino.android.core.catalog.books.exception.PaidBookException;
import com.evsanor.dravino.android.core.catalog.books.model.Book;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A book with no licence on the device and no access from the store is refused as paid. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BookLicenseControllerTest {

    @Test
    public void openingABookWithoutAccessFailsAsPaid() {
        AppComponent2 component = AppComponent2.getOrCreate(RuntimeEnvironment.getApplication());
        BookLicenseController controller = new BookLicenseController(
                new DefaultBooksRepository(null, null, null, null), component.getServiceManager());
        // No numeric id: the store gives the idle state, no licence request is made.
        Book book = new Book("no-id", "c1", null, "Title", null, null, null, null, null, null, null, null,
                null, null, null, null, null, null);

        controller.openBook(book, false).test().assertError(PaidBookException.class);
    }
}
