package com.evsanor.dravino.android.jobs;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.catalog.NewspaperFilter;

import java.util.ArrayList;

import app.bookdetails.BooksCatalogFragment;
import app.catalog3.FilterFactory;
import app.di3.AppComponent2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 18: the books store lists the stand-in's books; a paid book without a licence is refused, and
 * a free one asks the licence server (which refuses: no licence is made here).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class BooksStoreJobTest {

    @Test
    public void theStoreListsBooksAndRefusesAPaidOne() {
        JobRun run = new JobRun();
        HomeFeedJobTest.useInternalStorage();
        // a reply of the start gave the books service's address
        JobRun.until("the books service is known", () -> re.AppPaths.current.getPath() != null);
        // what the catalog's books row and a section's see-all open
        NewspaperFilter books = FilterFactory.create("Books", null);
        AppComponent2.getInstance().getNavigator().openCatalog(run.activity.getRootRouter(), false, books, true);
        JobRun.until("the store's sections show", () -> shown(run, "Just Added")
                && shown(run, "Tides and Trade") && shown(run, "The Lighthouse Keeper"));
        assertTrue(run.activity.getRootRouter().getBackstack().get(run.activity.getRootRouter().getBackstackSize() - 1)
                .controller() instanceof BooksCatalogFragment);

        // a paid book: its details, then Get is refused
        tap(run, "Tides and Trade");
        JobRun.until("the details show", () -> run.activity.findViewById(R.id.get_book_button) != null
                && "Tides and Trade".contentEquals(((TextView) run.activity.findViewById(R.id.book_title_text_view)).getText()));
        JobRun.until("its access is known", () -> JobRun.log().contains("v1/books/5002/licenses/effective"));
        JobRun.idle();
        run.activity.findViewById(R.id.get_book_button).performClick();
        // (a progress dialog shows while the access is asked)
        JobRun.until("the paid book is refused", () -> ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && run.activity.getString(R.string.books_paid_title).contentEquals(
                        org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        assertTrue(JobRun.log(), !JobRun.log().contains("v1/content/c5002/license"));
    }

    /**
     * Job 19 as far as it goes: Read on a free book asks the licence server for the book's licence
     * (every reader path hands one to ContentDecryptor, whose key is a placeholder), the licence
     * server refuses, and the user sees the refusal; no book reader starts and nothing is downloaded.
     */
    @Test
    public void readingAFreeBookStopsAtTheLicenceRefusal() {
        JobRun run = new JobRun();
        HomeFeedJobTest.useInternalStorage();
        JobRun.until("the books service is known", () -> re.AppPaths.current.getPath() != null);
        AppComponent2.getInstance().getNavigator().openCatalog(run.activity.getRootRouter(), false, FilterFactory.create("Books", null), true);
        JobRun.until("the store's sections show", () -> shown(run, "The Lighthouse Keeper"));
        tap(run, "The Lighthouse Keeper");
        JobRun.until("the details offer Read", () -> run.activity.findViewById(R.id.get_book_button) != null
                && "The Lighthouse Keeper".contentEquals(((TextView) run.activity.findViewById(R.id.book_title_text_view)).getText())
                && run.activity.getString(R.string.books_details_button_read).contentEquals(((TextView) run.activity.findViewById(R.id.get_book_button)).getText()));
        run.activity.findViewById(R.id.get_book_button).performClick();

        JobRun.until("the refusal shows", () -> "No licence is issued here".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(JobRun.log(), JobRun.log().contains("POST /services/v1/content/c5001/license 403"));
        assertNull(org.robolectric.Shadows.shadowOf(run.activity).getNextStartedActivity());
        assertNull(AppComponent2.current().getMyLibrary().findItem("5001"));
    }

    static boolean shown(JobRun run, String text) {
        ArrayList<View> found = new ArrayList<>();
        run.activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    /** Taps the cell that shows the text, as a finger would: the nearest clickable view holding it. */
    static void tap(JobRun run, String text) {
        ArrayList<View> found = new ArrayList<>();
        run.activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        View view = found.get(0);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }
}
