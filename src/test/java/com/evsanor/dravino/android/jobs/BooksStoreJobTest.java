package com.evsanor.dravino.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.dravino.android.Touch;
import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.publications.books.BookReaderActivity;

import app.di3.AppComponent2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 18: the hub's books row leads to the books store, which lists the stand-in's books; a genre
 * picked lists its books; a book's details show its author's other books and its genre's books; a paid
 * book's details show its author, Get book and Sample: the sample opens the reader, Get book is
 * refused without a licence.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-420dpi")
public class BooksStoreJobTest {

    @Test
    public void theStoreListsBooksAndRefusesAPaidOne() {
        JobRun run = new JobRun();
        HomeFeedJobTest.useInternalStorage();
        Activity activity = run.activity;
        openStore(activity);
        // a genre picked lists that genre's books alone, under its name
        Touch.tap(activity, "Genres");
        Touch.tap(activity, "History");
        JobRun.until("the genre's books show", () -> Touch.shows(activity, "History") && Touch.shows(activity, "The Keeper's Daughter")
                && Touch.shows(activity, "Tides and Trade"));
        assertNull(Touch.find(activity, "The Lighthouse Keeper"));
        // each book once, though the list loads its first page more than once (its start, the thumbnail URL, catalog updates)
        JobRun.idle();
        RecyclerView books = activity.findViewById(R.id.publications_detailed_items_view);
        assertEquals(1, cells(books, "The Keeper's Daughter"));
        assertEquals(1, cells(books, "Tides and Trade"));
        // a book's details show its author's other books and its genre's books
        Touch.tap(activity, "The Keeper's Daughter");
        androidx.core.widget.NestedScrollView details = activity.findViewById(R.id.book_details_scroll_view);
        JobRun.until("the author's books", () -> Touch.find(details, "More by Ada Quill", true) != null
                && Touch.find(details, "The Lighthouse Keeper", true) != null);
        Touch.tap(Touch.find(details, "The Lighthouse Keeper", true));
        JobRun.until("that book's details", () -> Touch.shows(activity, "A novel"));
        Touch.back(activity);
        JobRun.until("the genre's books", () -> {
            details.scrollBy(0, 300);
            return Touch.find(details, "Tides and Trade", true) != null;
        });
        // a paid book: its details, the sample, then Get book is refused
        Touch.tap(Touch.find(details, "Tides and Trade", true));
        JobRun.until("the details show", () -> Touch.shows(activity, "Ports of the North Sea")
                && Touch.shows(activity, "Piet Vos") && Touch.shows(activity, "History")
                && Touch.shows(activity, activity.getString(R.string.badge_sample)));
        JobRun.until("its access is known", () -> JobRun.log().contains("v1/books/5002/licenses/effective"));
        JobRun.idle();
        Touch.tap(activity, activity.getString(R.string.badge_sample));
        Intent reader = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(BookReaderActivity.class.getName(), reader.getComponent().getClassName());
        Touch.tap(activity, activity.getString(R.string.books_details_button_get_book));
        // (a progress dialog shows while the access is asked)
        JobRun.until("the paid book is refused", () -> ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && activity.getString(R.string.books_paid_title).contentEquals(
                        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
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
        Activity activity = run.activity;
        openStore(activity);
        Touch.tap(activity, "Ada Quill");
        String read = activity.getString(R.string.books_details_button_read);
        JobRun.until("the details offer Read", () -> Touch.shows(activity, "A novel") && Touch.shows(activity, read));
        Touch.tap(activity, read);

        JobRun.until("the refusal shows", () -> "No licence is issued here".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(JobRun.log(), JobRun.log().contains("POST /services/v1/content/c5001/license 403"));
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
        assertNull(AppComponent2.current().getMyLibrary().findItem("5001"));
    }

    /** How many of the list's cells show the title. */
    static int cells(RecyclerView list, String title) {
        int count = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            count += Touch.find(list.getChildAt(i), title, true) == null ? 0 : 1;
        }
        return count;
    }

    /** Swipes the start's catalog hub up to its books row (below the fold) and taps its See all. */
    static void openStore(Activity activity) {
        JobRun.until("the hub shows", () -> activity.findViewById(R.id.navigation_bar_container).isShown()
                && Touch.shows(activity, "Top Newspapers"));
        RecyclerView hub = activity.findViewById(R.id.publications_hub_sections);
        JobRun.until("the books row on screen", () -> {
            hub.scrollBy(0, 300);
            return Touch.shows(activity, "Ada Quill");
        });
        Touch.tap(activity, "See all");
        JobRun.until("the store's sections show", () -> Touch.shows(activity, "Books") && Touch.shows(activity, "Genres")
                && Touch.shows(activity, "Featured") && Touch.shows(activity, "Ada Quill") && Touch.shows(activity, "Piet Vos"));
    }
}
