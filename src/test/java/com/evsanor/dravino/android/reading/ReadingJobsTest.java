package com.evsanor.dravino.android.reading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.evsanor.dravino.android.MainActivity;
import com.evsanor.dravino.android.NewspaperView;
import com.evsanor.dravino.android.StandIn;
import com.evsanor.dravino.android.Touch;
import com.evsanor.dravino.android.jobs.JobRun;
import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;
import com.evsanor.dravino.android.mylibrary.DownloadedView;
import com.evsanor.dravino.android.newspaperview.BaseRenderView;
import com.evsanor.dravino.android.newspaperview.PageViewInfo;
import com.evsanor.dravino.android.newspaperview.ReloadObserver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTextToSpeech;

import androidx.recyclerview.widget.RecyclerView;

import app.article.model.ItemIndex;
import app.articles.MyLibraryFragment;
import app.di3.AppComponent2;
import app.articles.ControllerDialog;
import app.navigation.Navigator2;
import app.payment2.PremiumLandingController;
import app.radio.ui.RadioListenController;
import publications.ui.PublicationDetailsController;

/**
 * The reading jobs from the start against the stand-in for the app's server (stubs/server, Issues):
 * an issue ordered and downloaded from its title's details (15), opened in the page reader (5) and
 * listened to (8), and kept in My Library (14). Le Jardin (dr04) and Berliner Abendblatt (dr03) are the
 * catalog's free titles, The Morning Ledger (dr01) a paid one.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ReadingJobsTest {
    /** Le Jardin's colour (data/catalog.json), the masthead of its drawn pages. */
    private static final int MASTHEAD = 0xff6b2e5f;

    /**
     * Jobs 15, 5 and 8 in the program's order, from one start: a free issue ordered from its
     * title's details downloads whole (15); the page reader opened from the library draws its pages
     * and turns them, its search finds a word of the issue in its word index (and none that the
     * issue lacks), an article's link region and the page slider lead to a page (5); its radio
     * finds the issue, asks for the issue's radio, reads the page's first article aloud on play
     * (showing its page) and the next one on next (8); a paid issue's order ends at the paywall (15).
     */
    @Test
    public void issueOrderedDownloadedReadAndListenedTo() throws Exception {
        MainActivity activity = start();
        MyLibraryItem item = download(activity, "dr04", "2026-12-01");
        assertTrue(item.isFullyLoaded());
        assertTrue(item.getPdfFile().length() > 0);
        assertTrue(item.getPagesDir().length() > 0);
        assertTrue(item.getLayoutDir().length() > 0);

        NewspaperView reader = openReader(activity, item);
        BaseRenderView pages = reader.renderView;
        assertEquals(1, pages.currentPage.pageNumber);
        waitFor(() -> countMasthead(reader) > 1000);
        // the bars over the page's top and bottom leave most of it readable (the phone's full slider stays collapsed)
        assertTrue(reader.pageViewToolbar.topBar.getHeight() + ((View) reader.pageViewToolbar.getParent()).getHeight() - reader.pageViewToolbar.bottomBar.getTop() < reader.getWindow().getDecorView().getHeight() / 3);

        // the search field: the word index holds "bridge" twice on page 1 (title and text), no "tram"
        PageViewInfo shown = pages.displayBox.getPageViews()[0];
        com.evsanor.dravino.android.Touch.tap(reader.searchView.searchIcon);
        // typed into the field the icon shows
        assertTrue(Touch.onScreen(reader.searchView.getTextView()));
        reader.searchView.setQuery("bridge", false);
        waitFor(() -> found(reader, shown, "bridge") != null);
        assertEquals(2, found(reader, shown, "bridge").size());
        // the typed word and the hint read on the bar's drawn ground, and the history list over the page has an opaque ground
        TextView field = reader.searchView.getTextView();
        int[] at = new int[2];
        field.getLocationInWindow(at);
        int ground = Touch.drawn(reader.getWindow().getDecorView()).getPixel(at[0] + 2, at[1] + 2);
        assertTrue(androidx.core.graphics.ColorUtils.calculateContrast(field.getCurrentTextColor(), ground) >= 4.5);
        assertTrue(androidx.core.graphics.ColorUtils.calculateContrast(field.getCurrentHintTextColor(), ground) >= 4.5);
        JobRun.until("the history list shows", () -> Touch.onScreen(reader.searchView.resultsView) && reader.searchView.resultsView.getChildCount() > 0);
        assertEquals(0xff, android.graphics.Color.alpha(((android.graphics.drawable.ColorDrawable) reader.searchView.resultsView.getBackground()).getColor()));
        // with a one-letter word the long list hangs below the top bar's field, which shows the word, and its history row takes a tap
        reader.searchView.setQuery("b", false);
        JobRun.until("the list for b shows", () -> Touch.find(reader.searchView.resultsView, "Business", true) != null && Touch.find(reader.searchView.resultsView, "bridge", true) != null);
        android.graphics.Rect typed = new android.graphics.Rect(), list = new android.graphics.Rect();
        assertTrue(Touch.onScreen(field) && field.getGlobalVisibleRect(typed) && reader.searchView.resultsView.getGlobalVisibleRect(list));
        assertTrue(typed + " under the list " + list, list.top >= typed.bottom);
        Touch.tap(Touch.find(reader.searchView.resultsView, "bridge", true));
        assertEquals("bridge", reader.searchView.getQuery());
        assertFalse(reader.searchView.resultsView.isShown());
        reader.searchView.setQuery("tram", false);
        waitFor(() -> found(reader, shown, "tram") != null);
        assertTrue(found(reader, shown, "tram").isEmpty());
        // "city", typed on page 1 (a title there), stays highlighted on page 2 (its text) after a swipe, and on page 1 after one back
        reader.searchView.setQuery("city", false);
        field.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH); // the keyboard's search key closes the list over the page
        assertFalse(reader.searchView.resultsView.isShown());
        for (int page : new int[] {1, 2, 1}) {
            if (page != pages.currentPage.pageNumber) {
                swipe(pages, page == 2 ? 1 : -1);
            }
            assertEquals(page, pages.currentPage.pageNumber);
            waitFor(() -> found(reader, shown, "city") != null);
            assertEquals(1, found(reader, shown, "city").size());
        }
        reader.searchView.setQuery("", false);

        // the first article's link region ("Culture, page 2") turns to page 2
        RectF link = null;
        for (ReloadObserver region : shown.items) {
            if (region.getTarget() instanceof ItemIndex) {
                link = region.bounds;
            }
        }
        assertNotNull(link);
        tap(pages, shown.screenRect.left + (link.centerX() - shown.page.bounds.x) * shown.drawnZoom,
                shown.screenRect.top + (link.centerY() - shown.page.bounds.y) * shown.drawnZoom);
        waitFor(() -> pages.currentPage.pageNumber == 2);
        waitFor(() -> countMasthead(reader) > 1000);
        // the slider follows the page turned by the link, and by a swipe (none past the last page)
        waitFor(() -> reader.pageSliderCompact.controller.getCurrentPage().pageNumber == 2 && reader.pageSliderCompact.currentPage.pageNumber == 2);
        swipe(pages, 1);
        assertEquals(2, pages.currentPage.pageNumber);
        swipe(pages, -1);
        assertEquals(1, pages.currentPage.pageNumber);
        waitFor(() -> reader.pageSliderCompact.controller.getCurrentPage().pageNumber == 1 && reader.pageSliderCompact.currentPage.pageNumber == 1);

        // the page slider a phone shows (the compact one): page 2's picture turns to it
        RecyclerView strip = reader.pageSliderCompact.recyclerView;
        waitFor(() -> strip.getChildCount() == 2);
        // its pictures are the pages' own, not placeholders (the logo shows over a placeholder)
        waitFor(() -> ((app.pageslider.PageViewHolder) strip.getChildViewHolder(strip.getChildAt(1))).leftPage.logo.getVisibility() != View.VISIBLE);
        com.evsanor.dravino.android.Touch.tap(((app.pageslider.PageViewHolder) strip.getChildViewHolder(strip.getChildAt(1))).leftPage);
        waitFor(() -> pages.currentPage.pageNumber == 2);
        waitFor(() -> countMasthead(reader) > 1000);

        assertTrue(item.isRadioSupported());
        Touch.tap(reader.pageViewToolbar.radioButton);
        waitFor(() -> String.valueOf(StandIn.call("StandInServer", "log")).contains("get-newspaper-radio"));
        Controller top = reader.router.getBackstack().get(reader.router.getBackstackSize() - 1).controller();
        assertTrue(top instanceof RadioListenController);
        RadioListenController radio = (RadioListenController) top;
        assertSame(item, radio.issue);
        // play, once the screen is joined to the playback session: page 2's first article is read
        waitFor(() -> radio.viewModel.getTransportControls() != null);
        Touch.tap(radio.getView().findViewById(R.id.playback_control_play));
        waitFor(() -> spoken().contains("The city orchestra played its first concert in the restored hall."));
        assertFalse(spoken().contains("The botanic gardens will stay open until ten in the evening."));
        waitFor(() -> radio.previewView.shownPage == 2);
        // next reads the next article, and the radio screen stays
        Touch.tap(radio.getView().findViewById(R.id.playback_control_next));
        waitFor(() -> spoken().contains("The botanic gardens will stay open until ten in the evening."));
        JobRun.idle();
        assertSame(radio, reader.router.getBackstack().get(reader.router.getBackstackSize() - 1).controller());

        // back leaves the radio, then the reader
        leave(reader);
        openDetails(activity, "dr01");
        tapIssue(activity, "2026-12-15");
        waitFor(() -> paywallShown(Navigator2.getRouter(activity)));
        assertNull(AppComponent2.current().getMyLibrary().findItem("dr01", date("2026-12-15")));
    }

    /**
     * Job 14 from the start: two issues of two free titles downloaded, My Library lists both,
     * its filter narrows to one title, edit mode selects, locks and deletes one, and the other opens.
     */
    @Test
    public void myLibraryListsFiltersLocksDeletesAndOpens() throws Exception {
        MainActivity activity = start();
        View tab = activity.findViewById(R.id.tab_my_library).findViewById(R.id.root_view);
        // the welcome page goes and the bar shows (the start's splash check runs on the clock)
        StandIn.waitFor("the bar", () -> com.evsanor.dravino.android.Touch.onScreen(tab));
        download(activity, "dr04", "2026-12-01");
        download(activity, "dr03", "2026-12-15");
        StandIn.waitFor("the orders' progress dialogs closed", () -> com.evsanor.dravino.android.Touch.windows(activity).size() == 1);
        leaveDetails(activity);
        com.evsanor.dravino.android.Touch.tap(tab);
        Router router = activity.getRootRouter();
        waitFor(() -> top(router) instanceof MyLibraryFragment);
        MyLibraryFragment library = (MyLibraryFragment) top(router);
        RecyclerView all = library.getView().findViewById(R.id.downloads_recycler_view);
        waitFor(() -> items(all) != null && items(all).size() == 2);

        // the filter panel: a title's row opens My Library for that title alone
        com.evsanor.dravino.android.Touch.tap(activity, activity.getString(R.string.all));
        waitFor(() -> com.evsanor.dravino.android.Touch.onScreen(library.getView().findViewById(R.id.filter_panel)));
        RecyclerView titles = library.getView().findViewById(R.id.filter_panel).findViewById(R.id.recycler_view);
        waitFor(() -> row(titles, "Berliner Abendblatt") != null);
        com.evsanor.dravino.android.Touch.tap(row(titles, "Berliner Abendblatt"));
        waitFor(() -> top(router) instanceof MyLibraryFragment && top(router) != library && top(router).getView() != null);
        RecyclerView filtered = top(router).getView().findViewById(R.id.downloads_recycler_view);
        waitFor(() -> items(filtered) != null && items(filtered).size() == 1);
        assertEquals("dr03", items(filtered).get(0).getCid());
        activity.onBackPressed();
        waitFor(() -> top(router) == library && library.getView() != null);
        RecyclerView list = library.getView().findViewById(R.id.downloads_recycler_view);
        waitFor(() -> items(list) != null && items(list).size() == 2);

        // edit mode: Le Jardin selected and locked
        edit(activity, library);
        com.evsanor.dravino.android.Touch.tap(cell(list, "dr04"));
        TextView size = library.getView().findViewById(R.id.selection_size);
        assertTrue(String.valueOf(size.getText()).startsWith("1 / "));
        com.evsanor.dravino.android.Touch.tap(library.getView().findViewById(R.id.lock));
        waitFor(() -> AppComponent2.current().getMyLibrary().findItem("dr04", date("2026-12-01")).preventCleanup);

        // an issue made whole while the library is edited (its download's thread tells that the
        // library changed) ends edit mode, and the screen shows that
        edit(activity, library);
        Thread whole = new Thread(() -> app.rx.EventBus.INSTANCE.post(new com.evsanor.dravino.android.core.mylibrary.LibraryManager.ItemsChangedEvent()));
        whole.start();
        whole.join();
        waitFor(() -> com.evsanor.dravino.android.Touch.onScreen(library.getView().findViewById(R.id.main_toolbar)));

        // both selected: delete takes the unlocked one, the locked one stays
        edit(activity, library);
        com.evsanor.dravino.android.Touch.tap(activity, activity.getString(R.string.select_all));
        assertTrue(String.valueOf(size.getText()).startsWith("2 / "));
        com.evsanor.dravino.android.Touch.tap(library.getView().findViewById(R.id.delete));
        waitFor(() -> AppComponent2.current().getMyLibrary().findItem("dr03", date("2026-12-15")) == null);
        waitFor(() -> items(list) != null && items(list).size() == 1);
        assertNotNull(AppComponent2.current().getMyLibrary().findItem("dr04", date("2026-12-01")));

        // the one left opens
        com.evsanor.dravino.android.Touch.tap(cell(list, "dr04"));
        Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
        assertNotNull("top: " + top(router), intent);
        assertEquals(NewspaperView.class.getName(), intent.getComponent().getClassName());
    }

    /**
     * Job 14: My Library pushed as the main screen (as the payment flow's end does), covered by
     * another screen and shown again, still takes an issue's item event (the issue's copy is
     * deleted and the issue opened again).
     */
    @Test
    public void myLibraryShownAgainStillTakesItemEvents() {
        MainActivity activity = start();
        View tab = activity.findViewById(R.id.tab_my_library).findViewById(R.id.root_view);
        StandIn.waitFor("the bar", () -> com.evsanor.dravino.android.Touch.onScreen(tab));
        Router router = activity.getRootRouter();
        MyLibraryFragment library = new MyLibraryFragment();
        router.pushController(com.bluelinelabs.conductor.RouterTransaction.with(library));
        waitFor(() -> top(router) == library && library.getView() != null);
        router.pushController(com.bluelinelabs.conductor.RouterTransaction.with(new app.articles.EmptyViewController()));
        waitFor(() -> library.getView() == null);
        router.popCurrentController();
        waitFor(() -> top(router) == library && library.getView() != null);
        java.util.concurrent.atomic.AtomicBoolean deleted = new java.util.concurrent.atomic.AtomicBoolean();
        app.rx.EventBus.INSTANCE.post(new app.events.ItemEvent(new MyLibraryItem() {
            @Override public String getCid() { return "dr04"; }
            @Override public Date getIssueDate() { return date("2026-12-01"); }
            @Override public void delete() { deleted.set(true); }
        }));
        waitFor(deleted::get);
    }

    /**
     * Job 14's library sync: an order's update asked for while another of the service runs waits
     * for that one and syncs before it returns (the order then looks for the issue just given).
     */
    @Test
    public void aLibraryUpdateAskedForWhileOneRunsFollowsIt() {
        start();
        StandIn.waitQuiet();
        Service service = AppComponent2.current().getStorageManager().getDefault();
        long before = librarySyncs();
        AppComponent2.current().getMyLibrary().refresh(service, false);
        AppComponent2.current().getMyLibrary().updateService(service, false);
        assertEquals(before + 2, librarySyncs());
    }

    private static long librarySyncs() {
        return ((java.util.List<?>) StandIn.call("StandInServer", "log")).stream()
                .filter(line -> String.valueOf(line).endsWith(" get-my-library")).count();
    }

    /**
     * Job 15: an issue's widget thumbnail that the server lacks (it answers an error) ends its
     * download after one try, and its slot is free for a later one.
     */
    @Test
    public void aWidgetThumbnailTheServerLacksEndsItsDownload() {
        start();
        StandIn.waitQuiet();
        String missing = RuntimeEnvironment.getApplication().getString(R.string.server_host) + "issues/dr042026120100000001/widget";
        MyLibraryItem item = new MyLibraryItem() {
            @Override public String getThumbnailUrl(int size) { return missing; }
        };
        item.issueCode = "dr042026120100000001";
        app.library.download.LibraryItemDownloader downloader = new app.library.download.LibraryItemDownloader(item, app.common.TaskExecutor.instance);
        try {
            downloader.startWidgetThumbnail();
            // bounded (30 s): without an end the request is tried again and again
            waitFor(() -> downloader.currentDownload.get() == null);
            assertEquals(1, ((java.util.List<?>) StandIn.call("StandInServer", "log")).stream()
                    .filter(line -> String.valueOf(line).contains("/widget 404")).count());
        } finally {
            downloader.cancelAll();
        }
    }

    /**
     * Job 15: an issue's masthead images that the server lacks (its image server answers an error)
     * end their downloads after one try each, and their slots are free for a later one.
     */
    @Test
    public void mastheadImagesTheServerLacksEndTheirDownloads() {
        start();
        StandIn.waitQuiet();
        services.ServiceConfig config = services.ServiceConfig.observable().currentValue();
        services.ServiceConfig missing = new services.ServiceConfig();
        missing.baseUrl = RuntimeEnvironment.getApplication().getString(R.string.server_host) + "no-images/";
        MyLibraryItem item = new MyLibraryItem();
        item.issueCode = "dr042026120100000001";
        app.library.download.LibraryItemDownloader downloader = new app.library.download.LibraryItemDownloader(item, app.common.TaskExecutor.instance);
        try {
            services.ServiceConfig.publish(missing);
            downloader.fetchCid();
            // bounded (30 s): without an end each request is tried again and again
            waitFor(() -> mastheadTries("white") > 0 && mastheadTries("color") > 0
                    && downloader.cidLookup.get() == null && downloader.searchDownload.get() == null);
            assertEquals(1, mastheadTries("white"));
            assertEquals(1, mastheadTries("color"));
        } finally {
            downloader.executor.removeTask(downloader.cidLookup.get());
            downloader.executor.removeTask(downloader.searchDownload.get());
            services.ServiceConfig.publish(config);
        }
    }

    private static long mastheadTries(String kind) {
        return ((java.util.List<?>) StandIn.call("StandInServer", "log")).stream()
                .filter(line -> String.valueOf(line).contains("/no-images/dr04-" + kind + "?") && String.valueOf(line).contains(" 404")).count();
    }

    /**
     * Job 15's sync: an issue's sync whose activation the server answers with an error keeps the
     * issue's stored expunge records.
     */
    @Test
    public void aSyncTheServerFailsKeepsTheStoredExpunges() {
        start();
        StandIn.waitQuiet();
        MyLibraryItem item = new MyLibraryItem();
        item.issueId = 4242;
        item.issueCode = "dr042099123100000001";
        item.pageIds.add(RuntimeEnvironment.getApplication().getString(R.string.server_host) + "issues/activation?issue=" + item.issueCode);
        android.database.sqlite.SQLiteDatabase db = AppComponent2.current().databaseHelper.getDatabase();
        android.content.ContentValues expunge = new android.content.ContentValues();
        expunge.put("my_library_item_id", item.issueId);
        expunge.put("_data", "page 2");
        db.insert("expunges", null, expunge);
        new app.library.download.LibraryItemDownloader(item, app.common.TaskExecutor.instance).syncWithServer(false);
        assertTrue(JobRun.log().contains("GET /issues/activation?issue=dr042099123100000001 400"));
        assertEquals(1, android.database.DatabaseUtils.queryNumEntries(db, "expunges", "my_library_item_id = " + item.issueId));
    }

    /** Job 6: the page reader's text view opens the issue's articles as a text feed. */
    @Test
    public void theReaderOpensTheIssuesTextView() throws Exception {
        MainActivity activity = start();
        NewspaperView reader = openReader(activity, download(activity, "dr04", "2026-12-01"));
        Touch.tap(reader.pageViewToolbar.textViewButton);
        View flow = (View) reader.pelriDorView;
        assertEquals(View.VISIBLE, flow.getVisibility());
        waitFor(() -> flow.getWidth() > 0);
        android.view.ViewGroup feeds = (android.view.ViewGroup) flow;
        assertTrue(feeds.getChildAt(feeds.getChildCount() - 1) instanceof com.evsanor.dravino.android.reading.seltanix.flows.TextViewFeedView);
        // the issue's two first articles in the feed, with their texts
        waitFor(() -> showsText(flow, "The new harbour bridge opened") && showsText(flow, "The council voted to run buses"));
    }

    /**
     * Job 11 from the start: a title tapped in the catalog hub opens its details (Follow, the
     * calendar, its issues by date, its supplements, its regional edition, whose tap opens the
     * edition's details; back from there, they show again, followed, and take taps), and the paid title's issue ordered there goes
     * to the paywall (a free title's issue ordered from its details downloads and opens in
     * issueOrderedDownloadedReadAndListenedTo).
     */
    @Test
    public void aTitleTappedInTheCatalogShowsItsDetailsAndOrders() throws Exception {
        MainActivity activity = start();
        // the start screen is up (it closes what was pushed before it) and the onboarding page closed
        com.evsanor.dravino.android.jobs.JobRun.until("the start screen shows",
                () -> String.valueOf(StandIn.call("StandInServer", "log")).contains("GET /services/onboarding"));
        com.evsanor.dravino.android.jobs.JobRun.until("the onboarding page is closed", () -> activity.findDialogControllerIndex() < 0);
        com.evsanor.dravino.android.Touch.tap(activity, "The Morning");
        // (the details open on the dialog router)
        com.evsanor.dravino.android.jobs.JobRun.until("the details show", () -> top(activity.mDialogRouter) instanceof PublicationDetailsController
                && showsText(activity.getWindow().getDecorView(), "Dec 13, 2026"));
        PublicationDetailsController details = (PublicationDetailsController) top(activity.mDialogRouter);
        View view = details.getView();
        assertTrue(view.findViewById(R.id.follow_button).isShown());
        // the toolbar shows More (its calendar icon stays hidden: More holds "Read by date")
        assertTrue(com.evsanor.dravino.android.Touch.onScreen(view.findViewById(R.id.publication_details_toolbar_more)));
        assertFalse(view.findViewById(R.id.publication_details_toolbar_calendar).isShown());
        assertTrue(showsText(view, "Dec 15, 2026") && showsText(view, "Dec 14, 2026"));
        // its Supplements tab lists its supplement, by name, and no other title (the pages slide as the screen is drawn;
        // the details' late answers are in first, as each rebinds the pages at the first)
        StandIn.waitQuiet();
        com.evsanor.dravino.android.Touch.tap(activity, "Supplements");
        com.evsanor.dravino.android.jobs.JobRun.until("the supplement shows", () -> countMasthead(activity) >= 0
                && com.evsanor.dravino.android.Touch.find(view, "Ledger Sunday", true) != null);
        assertFalse(showsText(view.findViewById(R.id.publication_details_viewpager), "Berliner Abendblatt"));
        assertTrue(String.valueOf(StandIn.call("StandInServer", "log")).contains("GET /services/catalog/publications/dr01 200"));
        // the masthead is the publication's white image, asked of the image server
        com.evsanor.dravino.android.jobs.JobRun.until("the masthead shows", () ->
                ((TextView) view.findViewById(R.id.publication_details_masthead)).getCompoundDrawables()[0] != null);
        assertTrue(String.valueOf(StandIn.call("StandInServer", "log")).contains("GET /images/dr01-white?encoding=png&height="));
        // Follow shows its word (not green on green) and a tap follows the title
        android.widget.Button follow = details.getView().findViewById(R.id.follow_button);
        assertTrue(showsText(details.getView(), "Follow") && follow.getCurrentTextColor() != follow.getBackgroundTintList().getDefaultColor());
        com.evsanor.dravino.android.Touch.tap(follow);
        com.evsanor.dravino.android.jobs.JobRun.until("the title is followed", () -> String.valueOf(StandIn.call("Shell", "newspapers")).contains("dr01")
                && showsText(details.getView(), "Following"));
        // its regional edition is no supplement: its Regional Editions tab lists it, once, and a tap opens the edition's details
        assertNull(com.evsanor.dravino.android.Touch.find(view, "Pacific Ledger", true));
        com.evsanor.dravino.android.Touch.tap(activity, activity.getString(R.string.regional_editions));
        com.evsanor.dravino.android.jobs.JobRun.until("the edition shows", () -> countMasthead(activity) >= 0
                && com.evsanor.dravino.android.Touch.find(view, "Pacific Ledger", true) != null);
        assertEquals(1, shown(view.findViewById(R.id.publication_details_viewpager), "Pacific Ledger"));
        assertNull(com.evsanor.dravino.android.Touch.find(view, "Ledger Sunday", true));
        com.evsanor.dravino.android.Touch.tap(com.evsanor.dravino.android.Touch.find(view, "Pacific Ledger", true));
        com.evsanor.dravino.android.jobs.JobRun.until("the edition's details show", () -> top(activity.mDialogRouter) instanceof PublicationDetailsController
                && top(activity.mDialogRouter) != details && top(activity.mDialogRouter).getView() != null && showsText(top(activity.mDialogRouter).getView(), "Dec 14, 2026"));
        assertTrue(String.valueOf(StandIn.call("StandInServer", "log")).contains("GET /services/catalog/publications/dr06 200"));
        com.evsanor.dravino.android.Touch.back(activity);
        com.evsanor.dravino.android.jobs.JobRun.until("the title's details show again, followed", () -> top(activity.mDialogRouter) == details && details.getView() != null
                && com.evsanor.dravino.android.Touch.onScreen(details.getView().findViewById(R.id.follow_button)) && showsText(details.getView(), "Following"));
        // the rebuilt details' masthead shows again
        TextView masthead = details.getView().findViewById(R.id.publication_details_masthead);
        com.evsanor.dravino.android.jobs.JobRun.until("the masthead shows again", () -> masthead.getWidth() > 0
                && masthead.getHeight() > 0 && masthead.getCompoundDrawables()[0] != null);
        // and take taps: its Supplements tab shows the supplement again
        com.evsanor.dravino.android.Touch.tap(activity, "Supplements");
        // (the pages slide as the screen is drawn)
        com.evsanor.dravino.android.jobs.JobRun.until("the supplement shows again", () -> countMasthead(activity) >= 0
                && com.evsanor.dravino.android.Touch.find(details.getView(), "Ledger Sunday", true) != null);

        // "Subscribe to read" (under the issues) orders the paid title's latest issue: the paywall
        // (the follow notice, shown again on the rebuilt details, lies over it until it goes)
        com.evsanor.dravino.android.jobs.JobRun.until("the follow notice is gone", () -> !com.evsanor.dravino.android.Touch.shows(activity, "You are following"));
        com.evsanor.dravino.android.Touch.tap(details.getView().findViewById(R.id.subscribe_to_read_button));
        waitFor(() -> paywallShown(Navigator2.getRouter(activity)));
        assertNull(AppComponent2.current().getMyLibrary().findItem("dr01", date("2026-12-15")));
    }

    /**
     * Job 11's "Read by date": More in a title's details opens the date picker at the latest
     * issue; its label opens the month table, a day without an issue orders nothing, and the month
     * before's issue day orders that issue, which downloads; tapped in the details it opens.
     */
    @Test
    public void anIssuePickedByDateInTheDetailsDownloadsAndOpens() throws Exception {
        MainActivity activity = start();
        openDetails(activity, "dr04");
        StandIn.waitQuiet();
        // a title without supplements or regional editions has no such tabs
        assertFalse(com.evsanor.dravino.android.Touch.shows(activity, "Supplements") || com.evsanor.dravino.android.Touch.shows(activity, "Regional"));
        com.evsanor.dravino.android.Touch.tap(activity, activity.getString(R.string.more));
        com.evsanor.dravino.android.Touch.tap(activity, activity.getString(R.string.read_newspaper_by_date));
        // the picker's popup over the details, whose grid shows the same date under its cover
        waitFor(() -> com.evsanor.dravino.android.Touch.windows(activity).size() > 1
                && com.evsanor.dravino.android.Touch.find(com.evsanor.dravino.android.Touch.windows(activity).get(0), "Dec 1, 2026", true) != null);
        com.evsanor.dravino.android.Touch.tap(com.evsanor.dravino.android.Touch.find(com.evsanor.dravino.android.Touch.windows(activity).get(0), "Dec 1, 2026", true));
        waitFor(() -> com.evsanor.dravino.android.Touch.find(activity, "December 2026") != null);
        View month = com.evsanor.dravino.android.Touch.find(activity, "December 2026");
        com.evsanor.dravino.android.Touch.tap(((android.view.ViewGroup) month.getParent()).getChildAt(0));
        View table = com.evsanor.dravino.android.Touch.windows(activity).get(0);
        assertNotNull(com.evsanor.dravino.android.Touch.find(table, "November 2026", true));
        com.evsanor.dravino.android.Touch.tap(com.evsanor.dravino.android.Touch.find(table, "2", true));
        assertNotNull(com.evsanor.dravino.android.Touch.find(table, "November 2026", true));
        com.evsanor.dravino.android.Touch.tap(com.evsanor.dravino.android.Touch.find(table, "1", true));
        waitFor(() -> {
            MyLibraryItem item = AppComponent2.current().getMyLibrary().findItem("dr04", date("2026-11-01"));
            return item != null && item.isFullyLoaded();
        });
        assertNull(AppComponent2.current().getMyLibrary().findItem("dr04", date("2026-11-02")));
        tapIssue(activity, "2026-11-01");
        waitFor(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(NewspaperView.class.getName(), intent.getComponent().getClassName());
    }

    /** Job 11's date picker: today's issue day, tapped, keeps today's style. */
    @Test
    public void aDayTappedInTheDatePickerStandsOutAndTodayGetsItsStyleBack() {
        com.evsanor.dravino.android.view.CalendarView calendar = new com.evsanor.dravino.android.view.CalendarView(RuntimeEnvironment.getApplication(), null);
        // (today as the host's clock has it, and another day of its month)
        Date today = new Date(org.robolectric.shadows.ShadowSystem.currentTimeMillis());
        java.util.Calendar other = java.util.Calendar.getInstance();
        other.setTime(today);
        other.add(java.util.Calendar.DAY_OF_MONTH, other.get(java.util.Calendar.DAY_OF_MONTH) == 1 ? 1 : -1);
        calendar.setData(today, java.util.List.of(new com.evsanor.dravino.android.core.catalog.IssueDateInfo(today), new com.evsanor.dravino.android.core.catalog.IssueDateInfo(other.getTime())), "", false);
        calendar.update();
        TextView todayCell = calendar.selectedDay;
        android.view.ViewGroup table = (android.view.ViewGroup) todayCell.getParent().getParent();
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyyMMdd");
        TextView otherCell = null;
        for (int r = 0; r < table.getChildCount(); r++) {
            android.view.ViewGroup row = (android.view.ViewGroup) table.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) {
                Object tag = row.getChildAt(c).getTag();
                if (tag instanceof Date && day.format(other.getTime()).equals(day.format((Date) tag))) otherCell = (TextView) row.getChildAt(c);
            }
        }
        otherCell.performClick();
        assertEquals(RuntimeEnvironment.getApplication().getColor(R.color.blue), otherCell.getCurrentTextColor());
        assertEquals(RuntimeEnvironment.getApplication().getColor(R.color.dravino_main_green), todayCell.getCurrentTextColor());
    }

    /**
     * Job 5's side panel on a tablet: the page reader's navigation panel (opened by the bar's title) lists the title's issue
     * dates the server has, and another date picked in its calendar orders that issue, which
     * downloads and opens in a reader of its own that draws its page; there the panel's title, search,
     * radio and text view rows show and open what the phone's tool row opens.
     */
    @Test
    @Config(qualifiers = "xlarge-port")
    public void theSidePanelListsTheTitlesIssueDatesAndOrdersAnother() throws Exception {
        MainActivity activity = start();
        NewspaperView reader = openReader(activity, download(activity, "dr04", "2026-12-01"));
        // the panel a portrait tablet shows in its drawer, opened by the bar's title
        com.evsanor.dravino.android.view.CalendarView calendar = reader.inDrawerNavigationPanel.getCalendarView();
        Touch.tap(reader, "Le Jardin");
        waitFor(() -> calendar.issueDays.contains("20261201") && calendar.issueDays.contains("20261101"));
        // the drawer slides as the screen is drawn (Robolectric draws no frames of its own)
        JobRun.until("the drawer is open", () -> countMasthead(reader) >= 0 && reader.drawerLayout.isDrawerOpen(android.view.Gravity.LEFT));
        assertEquals("Dec 1, 2026", String.valueOf(calendar.anchor.getText()));

        // the calendar's month of the issue, back a month, and November's issue
        Touch.tap(calendar.anchor);
        waitFor(() -> Touch.find(Touch.windows(reader).get(0), "December 2026", true) != null);
        View month = Touch.find(Touch.windows(reader).get(0), "December 2026", true);
        Touch.tap(((android.view.ViewGroup) month.getParent()).getChildAt(0));
        assertNotNull(Touch.find(Touch.windows(reader).get(0), "November 2026", true));
        Touch.tap(Touch.find(Touch.windows(reader).get(0), "1", true));
        waitFor(() -> {
            MyLibraryItem item = AppComponent2.current().getMyLibrary().findItem("dr04", date("2026-11-01"));
            return item != null && item.isFullyLoaded();
        });
        assertEquals("Nov 1, 2026", String.valueOf(calendar.anchor.getText()));
        waitFor(() -> Shadows.shadowOf(reader).peekNextStartedActivity() != null);
        NewspaperView november1 = reader(reader);
        assertEquals("dr04", november1.issue.getCid());
        assertEquals(date("2026-11-01"), november1.issue.getIssueDate());
        // its page is drawn, and fills most of the reader: the bars overlay it, not push it
        waitFor(() -> countMasthead(november1) > 50);
        PageViewInfo shown = november1.renderView.displayBox.getPageViews()[0];
        assertTrue(shown.screenRect.height() > november1.getWindow().getDecorView().getHeight() / 2);
        assertEquals("Nov 1, 2026", String.valueOf(november1.navigationPanel.getCalendarView().anchor.getText()));

        // the panel's title, search, radio and text view rows show, readable on its black ground,
        // and open what the phone's tool row opens
        com.evsanor.dravino.android.newspaperview.NewspaperViewNavigationPanel panel = november1.inDrawerNavigationPanel;
        Touch.tap(november1, "Le Jardin");
        JobRun.until("the drawer is open", () -> countMasthead(november1) >= 0 && november1.drawerLayout.isDrawerOpen(android.view.Gravity.LEFT));
        assertTrue(Touch.onScreen(panel.titleView) && panel.titleView.getCurrentTextColor() == android.graphics.Color.WHITE);
        assertEquals(android.graphics.Color.WHITE, ((TextView) panel.getMoreView()).getCurrentTextColor());
        Touch.tap(panel.searchView.searchIcon);
        assertTrue(Touch.onScreen(panel.searchView.getTextView()));
        // its hint, shown before typing, and the text typed into its field draw light on that ground
        assertTrue(androidx.core.graphics.ColorUtils.calculateContrast(panel.searchView.getTextView().getCurrentHintTextColor(),
                ((android.graphics.drawable.ColorDrawable) panel.getBackground()).getColor()) >= 4.5);
        Touch.tap(panel.searchView.getTextView());
        panel.searchView.setQuery("bridge", false);
        assertTrue(android.graphics.Color.luminance(panel.searchView.getTextView().getCurrentTextColor())
                - android.graphics.Color.luminance(((android.graphics.drawable.ColorDrawable) panel.getBackground()).getColor()) > 0.5f);
        // the history list shows over the open drawer, on its own ground: "bridge", looked up, is in its History as "br" is typed
        android.widget.ListView list = panel.searchView.resultsView;
        JobRun.until("the word is looked up", () -> JobRun.log().split("q=bridge&limit=5 200").length == 2);
        panel.searchView.setQuery("br", false);
        JobRun.until("the history shows", () -> Touch.onScreen(list) && Touch.find(list, "bridge", true) != null);
        View row = (View) Touch.find(list, "bridge", true).getParent();
        int[] rowAt = new int[2];
        row.getLocationInWindow(rowAt);
        assertEquals(((android.graphics.drawable.ColorDrawable) list.getBackground()).getColor(),
                Touch.drawn(november1.getWindow().getDecorView()).getPixel(rowAt[0] + row.getWidth() - 4, rowAt[1] + row.getHeight() / 2));
        // its History row puts the word in the field and highlights it on the page
        Touch.tap(row);
        assertEquals("bridge", panel.searchView.getQuery());
        waitFor(() -> found(november1, shown, "bridge") != null);
        assertEquals(2, found(november1, shown, "bridge").size());
        // Clear history empties it, the words kept on the device too
        panel.searchView.setQuery("br", false);
        JobRun.until("the history shows again", () -> Touch.onScreen(list) && Touch.find(list, "Clear history", true) != null);
        Touch.tap(Touch.find(list, "Clear history", true));
        JobRun.until("the history is deleted", () -> JobRun.log().contains("DELETE /services/search/history"));
        waitFor(() -> Touch.find(list, "Advanced search", true) != null && Touch.find(list, "bridge", true) == null);
        // a word typed there that stands on page 2 ("city") is highlighted there after a tap beside the drawer closes it and a swipe
        panel.searchView.setQuery("city", false);
        tap(november1.renderView, november1.renderView.getWidth() - 20, november1.renderView.getHeight() / 2f);
        JobRun.until("the drawer is closed", () -> countMasthead(november1) >= 0 && !november1.drawerLayout.isDrawerVisible(android.view.Gravity.LEFT));
        countMasthead(november1); // the frame after that one clears the drawer's scrim, which takes the touches while drawn
        swipe(november1.renderView, 1);
        assertEquals(2, november1.renderView.currentPage.pageNumber);
        waitFor(() -> found(november1, shown, "city") != null);
        assertEquals(1, found(november1, shown, "city").size());
        Touch.tap(november1, "Le Jardin");
        JobRun.until("the drawer is open", () -> countMasthead(november1) >= 0 && november1.drawerLayout.isDrawerOpen(android.view.Gravity.LEFT));
        panel.searchView.setQuery("", false);
        Touch.tap(panel.radioButton);
        waitFor(() -> november1.router.getBackstackSize() > 0 && november1.router.getBackstack().get(november1.router.getBackstackSize() - 1).controller() instanceof RadioListenController);
        Touch.back(november1);
        JobRun.idle();
        Touch.tap(panel.textViewButton);
        waitFor(() -> ((View) november1.pelriDorView).getVisibility() == View.VISIBLE);
        // its WebView measures to all the room below the title row (Robolectric's WebView sets no frame of its own,
        // as WebView.setFrame is left to the web engine, a stand-in there: its place and size on screen stay 0)
        com.evsanor.dravino.android.reading.pelridor.ArticleHtmlWebViewRoot html = (com.evsanor.dravino.android.reading.pelridor.ArticleHtmlWebViewRoot) november1.pelriDorView;
        waitFor(() -> countMasthead(november1) >= 0 && html.webView.getMeasuredHeight() > 0);
        assertEquals(html.getWidth(), html.webView.getMeasuredWidth());
        assertEquals(html.getHeight() - html.titleView.getHeight(), html.webView.getMeasuredHeight());
    }

    /** The boxes of the word the page shows highlighted, once the drawn screen has looked them up. */
    private static java.util.List<RectF> found(NewspaperView reader, PageViewInfo page, String word) {
        countMasthead(reader);
        return page.highlighter == null ? null : page.highlighter.highlightCache.get(page.page.pageNumber + "|" + word);
    }

    /** A finger's tap at the view's point, sent to its window, and the time the view waits to tell it from a double tap. */
    static void tap(View view, float x, float y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long now = android.os.SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + x, at[1] + y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0] + x, at[1] + y, 0));
        ShadowLooper.idleMainLooper(ViewConfiguration.getDoubleTapTimeout() + 100, TimeUnit.MILLISECONDS);
    }

    /** A finger's swipe across the view's middle, sent to its window: to the left (direction 1) or to the right (-1). */
    public static void swipe(View view, int direction) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long down = android.os.SystemClock.uptimeMillis();
        float y = at[1] + view.getHeight() / 2f;
        float from = at[0] + view.getWidth() * (direction > 0 ? 0.8f : 0.2f);
        float step = -direction * view.getWidth() * 0.07f;
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 10; i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, from + i * step, y, 0));
        }
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, from + 10 * step, y, 0));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    /** What the text-to-speech engine was given to speak. */
    private static java.util.List<String> spoken() {
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        return tts == null ? java.util.Collections.emptyList() : Shadows.shadowOf(tts).getSpokenTextList();
    }

    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && view.isShown() && String.valueOf(((TextView) view).getText()).contains(text)) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (showsText(((android.view.ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** How many views under root show the text whole, on screen. */
    private static int shown(View root, String text) {
        int count = root instanceof TextView && text.equals(String.valueOf(((TextView) root).getText()).trim())
                && com.evsanor.dravino.android.Touch.onScreen(root) ? 1 : 0;
        for (int i = 0; root instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) root).getChildCount(); i++) {
            count += shown(((android.view.ViewGroup) root).getChildAt(i), text);
        }
        return count;
    }

    private static java.util.List<? extends app.common.SmartSettings> items(RecyclerView list) {
        return list.getAdapter() == null ? null : ((DownloadedView.ItemAdapter) list.getAdapter()).items;
    }

    /** The filter panel's row of the title, or null. */
    private static View row(RecyclerView titles, String title) {
        for (int i = 0; i < titles.getChildCount(); i++) {
            TextView name = titles.getChildAt(i).findViewById(R.id.title);
            if (name != null && title.contentEquals(name.getText())) {
                return titles.getChildAt(i);
            }
        }
        return null;
    }

    /** The library's cell of the title's issue. */
    private static View cell(RecyclerView list, String cid) {
        waitFor(() -> {
            // a removed cell stays a child until its removal animation ends (ended here, as the
            // looper's clock, which would also run the start's delayed steps, doesn't move)
            if (list.getItemAnimator() != null) {
                list.getItemAnimator().endAnimations();
            }
            return list.getChildCount() == items(list).size();
        });
        for (int i = 0; i < list.getChildCount(); i++) {
            int position = list.getChildAdapterPosition(list.getChildAt(i));
            if (cid.equals(((app.common.PublicationInfo) items(list).get(position)).getCid())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no cell for " + cid);
    }

    /** Edit from the library's menu. */
    private static void edit(MainActivity activity, MyLibraryFragment library) {
        com.evsanor.dravino.android.Touch.tap(library.getView().findViewById(R.id.menu));
        com.evsanor.dravino.android.Touch.tap(activity, activity.getString(R.string.edit));
        waitFor(() -> Boolean.TRUE.equals(library.viewModel.loadingSubject.getValue()));
    }

    static android.widget.ListView findList(View view) {
        if (view instanceof android.widget.ListView) {
            return (android.widget.ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.widget.ListView list = findList(((android.view.ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    static Controller top(Router router) {
        return router.getBackstackSize() == 0 ? null : router.getBackstack().get(router.getBackstackSize() - 1).controller();
    }


    public static MainActivity start() {
        // Wi-Fi on, no mobile network
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(wifi);
        Shadows.shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        waitFor(() -> AppComponent2.current().getStorageManager().getDefault() != null);
        return activity;
    }

    /** The titles of the stand-in's catalog the tests order from. */
    private static final java.util.Map<String, String> TITLES = java.util.Map.of("dr01", "The Morning Ledger", "dr03", "Berliner Abendblatt", "dr04", "Le Jardin");

    /** The title's details as a reader opens them: the Catalog tab, then the title in the catalog. */
    public static PublicationDetailsController openDetails(MainActivity activity, String cid) {
        leaveDetails(activity);
        // once the splash and the onboarding page are gone
        View catalog = activity.findViewById(R.id.tab_local_store).findViewById(R.id.root_view);
        com.evsanor.dravino.android.jobs.JobRun.until("the bar shows", () -> activity.findDialogControllerIndex() < 0 && com.evsanor.dravino.android.Touch.onScreen(catalog));
        com.evsanor.dravino.android.Touch.tap(catalog);
        // the title's cell in the catalog (a tablet shows the top of Le Jardin's cover only)
        waitFor(() -> titleCell(activity.getWindow().getDecorView(), TITLES.get(cid)) != null);
        com.evsanor.dravino.android.Touch.tap(titleCell(activity.getWindow().getDecorView(), TITLES.get(cid)));
        waitFor(() -> top(activity.getCurrentRouter()) instanceof PublicationDetailsController && top(activity.getCurrentRouter()).getView() != null);
        return (PublicationDetailsController) top(activity.getCurrentRouter());
    }

    /** Back from a title's details, as a reader goes back to the bar. */
    static void leaveDetails(MainActivity activity) {
        while (top(activity.getCurrentRouter()) instanceof PublicationDetailsController) {
            activity.onBackPressed();
            ShadowLooper.idleMainLooper();
        }
    }

    /** Taps the issue of the date (yyyy-MM-dd) where the title's details show it. */
    public static void tapIssue(MainActivity activity, String date) {
        String shown = new SimpleDateFormat("MMM d, yyyy", Locale.US).format(date(date));
        // once the details have loaded all they ask for (each answer binds their pages anew)
        StandIn.waitQuiet();
        waitFor(() -> com.evsanor.dravino.android.Touch.find(activity.getWindow().getDecorView(), shown, true) != null);
        com.evsanor.dravino.android.Touch.tap(com.evsanor.dravino.android.Touch.find(activity.getWindow().getDecorView(), shown, true));
    }

    /** The catalog's cell, on screen, of the title with the name, or null. */
    private static View titleCell(View root, String name) {
        if (root instanceof TextView && name.contentEquals(((TextView) root).getText()) && root.getId() == R.id.title) {
            View cell = root;
            while (cell.getParent() instanceof View && !(cell.getParent() instanceof RecyclerView)) {
                cell = (View) cell.getParent();
            }
            return com.evsanor.dravino.android.Touch.onScreen(cell) ? cell : null;
        }
        for (int i = 0; root instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) root).getChildCount(); i++) {
            View found = titleCell(((android.view.ViewGroup) root).getChildAt(i), name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The issue ordered by a tap in its title's details; waits until it is whole and its reader is started. */
    public static MyLibraryItem download(MainActivity activity, String cid, String date) throws Exception {
        openDetails(activity, cid);
        tapIssue(activity, date);
        waitFor(() -> {
            MyLibraryItem item = AppComponent2.current().getMyLibrary().findItem(cid, date(date));
            return item != null && item.isFullyLoaded();
        });
        waitFor(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        ordered = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(NewspaperView.class.getName(), ordered.getComponent().getClassName());
        return AppComponent2.current().getMyLibrary().findItem(cid, date(date));
    }

    /** The reader that the last order started once its issue was whole. */
    private static Intent ordered;

    /** Starts the reader activity that the issue's order asked for. */
    public static NewspaperView openReader(MainActivity activity, MyLibraryItem item) {
        NewspaperView reader = reader(ordered);
        assertEquals(item.getCid(), reader.issue.getCid());
        return reader;
    }

    /** Back leaves what shows over the reader, then the reader, which its host then ends. */
    public static void leave(NewspaperView reader) {
        for (int i = 0; i < 3 && !reader.isFinishing(); i++) {
            com.evsanor.dravino.android.Touch.back(reader);
            JobRun.idle();
        }
        assertTrue(reader.isFinishing());
        host.pause().stop().destroy();
    }

    /** The reader activity that the activity started last, once it shows a page. */
    private static NewspaperView reader(android.app.Activity activity) {
        return reader(Shadows.shadowOf(activity).getNextStartedActivity());
    }

    /** The host of the reader last started, which ends it once it finishes. */
    private static org.robolectric.android.controller.ActivityController<NewspaperView> host;

    public static NewspaperView reader(Intent intent) {
        assertNotNull(intent);
        host = Robolectric.buildActivity(NewspaperView.class, intent).setup();
        NewspaperView reader = host.get();
        waitFor(() -> reader.renderView != null && reader.renderView.currentPage != null);
        return reader;
    }

    private static Date date(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date);
        } catch (java.text.ParseException e) {
            throw new AssertionError(e);
        }
    }

    /** The paywall shown for the order: the premium landing (in its dialog) with the order's reply. */
    private static boolean paywallShown(Router router) {
        Controller top = router == null || router.getBackstackSize() == 0 ? null
                : router.getBackstack().get(router.getBackstackSize() - 1).controller();
        if (top instanceof ControllerDialog) {
            top = ((ControllerDialog) top).getController();
        }
        return top instanceof PremiumLandingController && top.getArgs().containsKey("get_issues_result");
    }

    /** The pixels of the screen in the masthead colour of the drawn page. */
    private static int countMasthead(android.app.Activity activity) {
        Bitmap bitmap = Touch.drawn(activity.getWindow().getDecorView());
        int count = 0;
        for (int y = 0; y < bitmap.getHeight(); y += 4) {
            for (int x = 0; x < bitmap.getWidth(); x += 4) {
                int pixel = bitmap.getPixel(x, y);
                // within what RGB_565 keeps of the colour
                if (Math.abs(android.graphics.Color.red(pixel) - android.graphics.Color.red(MASTHEAD)) < 9
                        && Math.abs(android.graphics.Color.green(pixel) - android.graphics.Color.green(MASTHEAD)) < 5
                        && Math.abs(android.graphics.Color.blue(pixel) - android.graphics.Color.blue(MASTHEAD)) < 9) {
                    count++;
                }
            }
        }
        return count;
    }

    static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("the stand-in was asked: " + StandIn.call("StandInServer", "log"), condition.getAsBoolean());
    }
}
