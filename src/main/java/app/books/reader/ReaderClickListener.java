/*
 * Click listener for the reader's buttons, where kind picks the action. Kind 0 closes the reader,
 * 1 opens search, 2 and 3 save a bookmark at the current location, 4 shows the contents popup and
 * 5 shows the settings popup. Any other value tears the reader down and reloads the book. Every
 * branch works on the shared BookReaderViewController state: its view model, navigator,
 * publication and views. Popups opened by kinds 4 and 5 pause the view model's settings timer.
 */
package app.books.reader;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.book.BookLink;
import app.book.BookSearchResult;
import app.book.BookUtils;
import app.book.server.BookSource;
import app.bookreader.BookReaderViewModel;
import app.bookreader.BookmarkComparator;
import app.bookreader.UnlicensedBookLoader;
import app.common.Resource;
import app.reader.popup.BookContentPopup;
import app.swipe.BookReaderLocationCalculator;

import kotlin.collections.CollectionsKt;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.catalog.books.model.Book;
import com.evsanor.dravino.android.publications.books.model.BookBookmarks;
import com.evsanor.dravino.android.publications.books.model.BookHighlights;

import fi.iki.elonen.NanoHTTPD;

import io.jalbetix.androidsdk.navigator.Navigator;
import io.jalbetix.androidsdk.publication.Locator;
import io.jalbetix.androidsdk.publication.Publication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import nn.Intrinsics;

import androidx.appcompat.view.ContextThemeWrapper;

public final class ReaderClickListener implements View.OnClickListener {
    /**
     * Fixed at construction; every value not listed goes to the reload branch.
     */
    public final int kind;

    public final BookReaderViewController reader;

    public ReaderClickListener(BookReaderViewController bookReaderViewController, int kind) {
        this.kind = kind;
        switch (kind) {
            default:
                // Every kind stores the same controller, since the switch has only a default
                // branch.
                this.reader = bookReaderViewController;
                return;
        }
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        String str;
        switch (this.kind) {
            case 0: {
                BookReaderViewController this$0 = this.reader;
                Intrinsics.e(this$0, "this$0");
                this$0.finish();
                return;
            }
            case 1: {
                BookReaderViewController this$0 = this.reader;
                Intrinsics.e(this$0, "this$0");
                Resource<BookSearchResult> state = this$0.getViewModel().locatorState.getValue();
                // The search box is prefilled with the query of the last successful search. A
                // loading or error state, or no value at all, gives an empty string.
                if (state == null || !(state instanceof Resource.Success)) {
                    str = "";
                } else {
                    str = ((BookSearchResult) ((Resource.Success) state).data).query;
                }
                this$0.showSearchPopup(view, str);
                return;
            }
            case 2: {
                BookReaderViewController bookReaderViewController = this.reader;
                Intrinsics.e(bookReaderViewController, "this$0");
                Navigator navigator = bookReaderViewController.readerNavigator;
                if (navigator != null) {
                    // The location arrives asynchronously in BookmarkSaveCallback. With no navigator,
                    // before a book opens or after teardown, the click does nothing.
                    navigator.getLocation(new BookmarkSaveCallback(bookReaderViewController));
                    return;
                }
                return;
            }
            // Same action as kind 2.
            case 3: {
                BookReaderViewController bookReaderViewController = this.reader;
                Intrinsics.e(bookReaderViewController, "this$0");
                Navigator navigator = bookReaderViewController.readerNavigator;
                if (navigator != null) {
                    navigator.getLocation(new BookmarkSaveCallback(bookReaderViewController));
                    return;
                }
                return;
            }
            case 4: {
                final BookReaderViewController this$0 = this.reader;
                Intrinsics.e(this$0, "this$0");
                Intrinsics.d(view, "it");
                View root = this$0.getView();
                // The popup is themed with Theme_Dravino over the root view's context; when there
                // is no root view, the wrapper gets a null base context.
                ContextThemeWrapper context = new ContextThemeWrapper(root == null ? null : root.getContext(), R.style.Theme_Dravino);
                Book book = this$0.getBook();
                Locator locator = this$0.getViewModel().currentLocator;
                ArrayList<BookLink> arrayList = this$0.getViewModel().contents;
                Publication publication = this$0.publication;
                // Table-of-contents positions come from the opened publication; before one is
                // open, the popup gets an empty list.
                List tocPositionList = publication == null ? null : publication.getTocPositionList();
                if (tocPositionList == null) {
                    tocPositionList = Collections.emptyList();
                }
                BookReaderViewModel viewModel = this$0.getViewModel();
                BookBookmarks bookmarks = viewModel.repository.getBookmarks(viewModel.book);
                if (bookmarks == null) {
                    bookmarks = new BookBookmarks();
                }
                // Bookmarks come from the repository, or an empty set when it returns none. They
                // are copied into a new BookBookmarks sorted by BookmarkComparator, so the popup
                // lists them in that order while the stored list keeps its own order.
                BookBookmarks sortedBookmarks = new BookBookmarks(CollectionsKt.sortedWith(bookmarks.bookmarks, new BookmarkComparator<>()));
                BookHighlights highlights = this$0.getViewModel().getHighlights(true);
                BookContentPopup.BookContent2 bookContent2 = new BookContentPopup.BookContent2(book, locator, arrayList, tocPositionList, sortedBookmarks, highlights);
                BookReaderLocationCalculator locationCalculator = this$0.getBookReaderLocationCalculator();
                Publication currentPublication = this$0.publication;
                // The popup's position total is the publication's position count, or 0 before a
                // publication is set, the same value used for the seek bar max.
                BookContentPopup bookContentPopup = new BookContentPopup(context, bookContent2, this$0, locationCalculator, currentPublication == null ? 0 : BookUtils.getPositionCount(currentPublication));
                bookContentPopup.setAnimationStyle(R.style.DropdownPopupAnimation);
                bookContentPopup.showAsDropDown(view);
                this$0.getViewModel().settingsRepository.pauseTimer();
                return;
            }
            case 5: {
                final BookReaderViewController this$0 = this.reader;
                Intrinsics.e(this$0, "this$0");
                Intrinsics.d(view, "it");
                this$0.showSettingsPopup(view, false);
                this$0.getViewModel().settingsRepository.pauseTimer();
                return;
            }
            default: {
                final BookReaderViewController this$0 = this.reader;
                Intrinsics.e(this$0, "this$0");
                BookSource bookSource = this$0.webserver;
                // The reload branch needs a started book server; if the web server or its
                // NanoHTTPD instance is missing, it throws instead of tearing anything down.
                if (bookSource == null) {
                    Intrinsics.l("webserver");
                    throw null;
                }
                NanoHTTPD nanoHTTPD = bookSource.server;
                if (nanoHTTPD == null) {
                    Intrinsics.l("server");
                    throw null;
                }
                // Stops the local book server: closes its socket and open connections and waits
                // for the listener thread to end. Failures while stopping are only logged; the
                // rest of the teardown and the reload still run.
                nanoHTTPD.stop();
                // Handlers are removed before the navigator is destroyed, and the container is
                // emptied afterwards, so the old reader view is gone before a new one can be
                // added.
                this$0.removeNavigatorHandlers();
                Navigator navigator = this$0.readerNavigator;
                if (navigator != null) {
                    navigator.destroy();
                }
                FrameLayout frameLayout = this$0.bookReaderContainer;
                if (frameLayout != null) {
                    frameLayout.removeAllViews();
                }
                this$0.setChromeVisible(false);
                // While readerNavigator is null, the bookmark clicks (kinds 2 and 3) do nothing.
                // While publication is null, kind 4 falls back to an empty contents list and 0
                // positions.
                this$0.readerNavigator = null;
                this$0.publication = null;
                TextView textView = this$0.fullscreenPercentageText;
                if (textView != null) {
                    // 8 is View.GONE, so the percentage takes no space; the fullscreen bookmark
                    // uses 4, View.INVISIBLE, and keeps its layout slot.
                    textView.setVisibility(8);
                }
                ImageView imageView = this$0.fullscreenBookmarkImage;
                if (imageView != null) {
                    imageView.setVisibility(4);
                }
                BookReaderViewModel viewModel = this$0.getViewModel();
                Book book = viewModel.book;
                if (book != null) {
                    // The book is loaded again through UnlicensedBookLoader; with no book in the
                    // view model, the reader stays empty after the teardown.
                    viewModel.loadBook(new UnlicensedBookLoader(viewModel, book));
                    return;
                }
                return;
            }
        }
    }
}
