/*
 * Builds the book reader's view model on a publication of one resource with 20 positions. It
 * checks that a bookmark over positions 4 to 6 sets progressState when loaded locators fall in its
 * range and clears it when they lie past it. It also checks that highlights come back newest
 * first. A second test shows the highlight colour popup over a bare activity and checks that
 * tapping the highlight's own colour sends one removal event.
 */
package app.bookreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import app.book.HighlightColors;

import app.callbacks.BookLicenseController;
import app.di3.AppComponent2;
import app.di3.AppDependencies;
import app.di3.BooksComponentImpl;
import app.reader.popup.HighlightColorPopup;
import app.swipe.ReadingHighlightCache;

import com.evsanor.dravino.android.Touch;
import com.evsanor.dravino.android.china.R;

import com.evsanor.dravino.android.core.catalog.books.model.Book;
import com.evsanor.dravino.android.publications.books.model.BookSingleHighlight;
import com.evsanor.dravino.android.publications.books.model.HighlightColor;
import com.squareup.moshi.Moshi;

import io.jalbetix.androidsdk.publication.Link;
import io.jalbetix.androidsdk.publication.LocalizedStringAdapter;
import io.jalbetix.androidsdk.publication.Locator;
import io.jalbetix.androidsdk.publication.Publication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 19: the book reader's view model, built as BookReaderViewController builds it (a smart edition's store), keeps a book's bookmarks and highlights. */
@RunWith(RobolectricTestRunner.class)
public class BookReaderViewModelTest {

    // one resource of 20 positions
    private static final String BOOK = "{\"metadata\":{},\"links\":[],\"toc\":[],\"readingOrder\":[{\"href\":\"A\"}],"
            + "\"fp:processedResources\":[{\"href\":\"A\",\"positionCount\":20}],\"fp:tocPositionList\":[{\"href\":\"A\",\"locations\":{\"position\":0}}]}";

    private static Locator at(Publication publication, int position) {
        // Builds a locator at the given position of resource A; all of the link's other fields are
        // null.
        return publication.locatorAtPositionInLink(position, new Link("A", null, null, null, null, null, null, null, null, null, null, null));
    }

    /** addHighlight stores on the io scheduler; a reader adds one highlight at a time. */
    private static void awaitHighlights(BookReaderViewModel reader, int count) {
        // Polls up to 100 times at 20 ms, about two seconds, and stops without failing, so a
        // missing highlight only shows in the assertions that follow.
        for (int i = 0; i < 100 && reader.getHighlights(false).highlights.size() < count; i++) {
            SystemClock.sleep(20);
        }
    }

    @Test
    public void aBookmarkIsFoundInItsRangeAndHighlightsComeNewestFirst() throws Exception {
        Publication publication = new Moshi.Builder().add(new LocalizedStringAdapter()).build()
                .adapter(Publication.class).fromJson(BOOK);
        AppComponent2 component = AppComponent2.current();
        // the books component of a smart edition, whose annotations are kept (other editions keep none)
        BooksComponentImpl books = new BooksComponentImpl(new AppDependencies(true, component.getServiceRegistry(),
                component.generalInfo, component.dbHelper, component.getAppConfiguration(), component.getAppPreferences()), null);
        BookReaderViewModel reader = new BookReaderViewModel(books.booksUseCaseProvider.get(),
                new BookLicenseController(component.bookProvider.get(), component.getServiceRegistry()),
                null, null, new ReadingHighlightCache(), component.getSettings());
        reader.book = new Book("1", "bk1", null, "Tides", null, null, null, null, null, null, null, null, null,
                null, null, null, null, null);

        Locator from = at(publication, 4);
        Locator to = at(publication, 6);
        // The bookmark is stored straight through the repository and blocks until saved, so the
        // range checks below already see it.
        assertTrue(reader.repository.addBookmark(reader.book, Arrays.asList(from, to), from, "Tides").blockingGet());
        // Position 5 lies within 4 to 6, so progressState turns true; with 10 and 12, both past 6,
        // it turns false.
        reader.loadLocators(Arrays.asList(at(publication, 5), at(publication, 8)));
        assertTrue(reader.progressState.getValue());
        reader.loadLocators(Arrays.asList(at(publication, 10), at(publication, 12)));
        assertFalse(reader.progressState.getValue());

        // The two highlights carry the times 1000 and 2000; each is awaited before the next, since
        // storing runs on the io scheduler.
        reader.addHighlight(new BookSingleHighlight("h1", "older", from, to, new HighlightColor("#ffff00"), 1000L));
        awaitHighlights(reader, 1);
        reader.addHighlight(new BookSingleHighlight("h2", "newer", to, to, new HighlightColor("#ffff00"), 2000L));
        awaitHighlights(reader, 2);
        // With true, the highlight stamped 2000 comes before the one stamped 1000.
        assertEquals("newer", reader.getHighlights(true).highlights.get(0).text);
        assertEquals("older", reader.getHighlights(true).highlights.get(1).text);
    }

    /** The highlight popup on a highlighted text: a tap on its colour removes the highlight, once. */
    @Test
    public void tappingTheHighlightsColourRemovesItOnce() throws Exception {
        Publication publication = new Moshi.Builder().add(new LocalizedStringAdapter()).build()
                .adapter(Publication.class).fromJson(BOOK);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<HighlightColorPopup.HighlightEvent> events = new ArrayList<>();
        // A one-slot array lets the anonymous listener reach the popup, which is assigned only
        // after the listener has been created.
        HighlightColorPopup[] popup = new HighlightColorPopup[1];
        // The highlight uses the first entry of HighlightColors.colors, and the tap below hits the
        // first child of the colour container.
        popup[0] = new HighlightColorPopup(new ContextThemeWrapper(activity, R.style.Theme_Dravino),
                new HighlightColorPopup.HighlightContent("h1", "older", at(publication, 4), at(publication, 6), HighlightColors.colors.get(0)),
                new HighlightColorPopup.HighlightColorListener() {
                    @Override public void onHighlightSelected(String highlightId) { }
                    // as the reader's listener does, a removal dismisses the popup too
                    @Override public void onHighlightAction(HighlightColorPopup.HighlightEvent event) {
                        events.add(event);
                        popup[0].dismiss();
                    }
                });
        // Shown centred over the activity's decor view, so its content view sits in a window when
        // it is tapped.
        popup[0].showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        Touch.tap(((ViewGroup) popup[0].getContentView().findViewById(R.id.color_container)).getChildAt(0));
        // One tap gives one event, of the removal kind.
        assertEquals(1, events.size());
        assertTrue(events.get(0) instanceof HighlightColorPopup.HighlightEvent.HighlightRemoved);
    }
}
