/*
 * Shows a focusable popup with three swipeable tabs (table of contents, bookmarks and highlights)
 * built from a BookContent2 snapshot of one book. The constructor inflates the layout, caps the
 * popup's size to the display, fills the header, and connects a BookPanelAdapter to a ViewPager2
 * that is linked to a TabLayout. Taps inside the panels go through a BookContentPopupListener,
 * which forwards them to the Listener in the listener field. For opening actions that listener
 * class also dismisses the popup. dismiss notifies the listener and then clears it, so a second
 * dismiss or a later panel event reaches no one.
 */
package app.reader.popup;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager2.widget.ViewPager2;

import app.book.BookLink;
import app.bookreader2.BookPanelAdapter;
import app.catalog3.HashUtils;
import app.tabs.ContentTabConfigurationStrategy;
import app.ui.UiUtils;

import com.google.android.material.tabs.TabLayout;
import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.catalog.books.model.Book;
import com.evsanor.dravino.android.publications.books.model.BookBookmarks;
import com.evsanor.dravino.android.publications.books.model.BookHighlights;
import com.evsanor.dravino.android.publications.books.model.BookSingleBookmark;
import com.evsanor.dravino.android.publications.books.model.BookSingleHighlight;

import io.jalbetix.androidsdk.publication.Locator;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class BookContentPopup extends PopupWindow {
    /**
     * Index 0 matches the table-of-contents tab, which is the first entry in the tab list the
     * constructor builds.
     */
    public static final int INITIAL_TAB = 0;
    public final BookContent2 content;
    /**
     * Nullable and mutable: the constructor sets it, BookContentPopupListener reads it for every
     * panel event, and dismiss clears it.
     */
    public Listener listener;
    /**
     * Handed unchanged to BookPanelAdapter; this class never reads it itself.
     */
    public final app.swipe.BookReaderLocationCalculator readerState;
    public final int initialTab;

    public interface Listener {
        void onBookmarkEdited(BookSingleBookmark bookSingleBookmark);

        void onBookmarkOpened(BookSingleBookmark bookSingleBookmark);

        void onDismissed2();

        void onHighlightEdited(BookSingleHighlight bookSingleHighlight);

        void onHighlightOpened(BookSingleHighlight bookSingleHighlight);

        void onLinkOpened(BookLink bookLink);
    }

    public BookContentPopup(Context context, BookContent2 bookContent2, Listener listener, app.swipe.BookReaderLocationCalculator readerState, int initialTab) {
        super(context);
        this.content = bookContent2;
        this.listener = listener;
        this.readerState = readerState;
        this.initialTab = initialTab;
        setContentView(LayoutInflater.from(context).inflate(R.layout.book_content_popup, null));
        // Each side comes from a dimension resource and is capped at the display size. For
        // example, a 600px width dimension on a 480px-wide display gives 480.
        Point displaySize = UiUtils.getDisplaySize(context);
        int width = (int) context.getResources().getDimension(R.dimen.book_reader_content_popup_width);
        setWidth(width > displaySize.x ? displaySize.x : width);
        int height = (int) context.getResources().getDimension(R.dimen.book_reader_content_popup_height);
        setHeight(height > displaySize.y ? displaySize.y : height);
        setFocusable(true);
        // Color 0 is fully transparent, so only the inflated layout's own drawing is visible.
        setBackgroundDrawable(new ColorDrawable(0));
        View contentView = getContentView();
        Intrinsics.checkNotNullExpressionValue(contentView, "contentView");
        // The layout provides either a full toolbar or a plain title view
        View toolbarView = contentView.findViewById(R.id.book_content_toolbar);
        // A Toolbar gets a navigation listener built with this popup plus a title and subtitle. A
        // plain TextView gets only the book title. Any other view type is left untouched.
        if (toolbarView instanceof Toolbar) {
            ((Toolbar) toolbarView).setNavigationOnClickListener(new com.appboy.ui.inappmessage.views.a_2(this));
            ((TextView) toolbarView.findViewById(R.id.book_content_toolbar_title_text_view)).setText(bookContent2.book.title);
            ((TextView) toolbarView.findViewById(R.id.book_content_toolbar_subtitle_text_view)).setText(bookContent2.book.getSubtitle());
        } else if (toolbarView instanceof TextView) {
            ((TextView) toolbarView).setText(bookContent2.book.title);
        }
        // Wraps this popup so that panel callbacks can reach listener and call dismiss.
        BookContentPopupListener panelListener = new BookContentPopupListener(this);
        TabLayout tabLayout = (TabLayout) contentView.findViewById(R.id.book_content_tab_layout);
        ViewPager2 pager = (ViewPager2) contentView.findViewById(R.id.book_content_view_pager);
        // Tab order is fixed: table of contents at 0, bookmarks at 1, highlights at 2. initialTab
        // is an index into this list.
        List tabs = CollectionsKt.mutableListOf(new BookPanelAdapter.PanelItem[]{new BookPanelAdapter.PanelItem.TableOfContentsItem(bookContent2.bookLinks, bookContent2.bookLinksPositions, bookContent2.currentLocation), new BookPanelAdapter.PanelItem.BookmarksItem(bookContent2.bookmarks),
                new BookPanelAdapter.PanelItem.HighlightsItem(bookContent2.highlights)});
        BookPanelAdapter adapter = new BookPanelAdapter(tabs, panelListener, readerState, initialTab);
        // The limit equals the tab count (3), so every page stays created while the user swipes
        // between them.
        pager.setOffscreenPageLimit(tabs.size());
        pager.setAdapter(adapter);
        // The mediator needs the pager's adapter when it is attached, so this call must follow
        // setAdapter.
        new com.google.android.material.tabs.TabLayoutMediator(tabLayout, pager, new ContentTabConfigurationStrategy(contentView, pager)).attach();
    }

    @Override // android.widget.PopupWindow
    public void dismiss() {
        // The listener is notified after the window closes and is then set to null. This makes the
        // onDismissed2 callback fire at most once per listener.
        super.dismiss();
        Listener listener = this.listener;
        if (listener != null) {
            listener.onDismissed2();
        }
        this.listener = null;
    }

    @Override // android.widget.PopupWindow
    public void showAsDropDown(View view) {
        Intrinsics.checkNotNullParameter(view, "anchor");
        // The anchor only supplies the window to show in; the position comes from a gravity that
        // differs on tablets and from x/y offsets read from dimension resources.
        showAtLocation(view, UiUtils.isTablet() ? 8388661 : 17, getContentView().getContext().getResources().getDimensionPixelOffset(R.dimen.book_reader_content_popup_offset_x), getContentView().getContext().getResources().getDimensionPixelOffset(R.dimen.book_reader_content_popup_offset_y));
    }

    /**
     * Immutable value holder for the popup's data. The constructor rejects a null book or
     * bookLinks, and hashCode treats only currentLocation as nullable.
     */
    public static final class BookContent2 {
        public final Book book;
        public final Locator currentLocation;
        public final List<BookLink> bookLinks;
        public final List<Locator> bookLinksPositions;
        public final BookBookmarks bookmarks;
        public final BookHighlights highlights;

        @Override
        public boolean equals(Object obj) {
            // Identity short-circuits to true; otherwise the fields are compared in declaration
            // order and the first mismatch returns false.
            if (this != obj) {
                if (!(obj instanceof BookContent2)) {
                    return false;
                }
                BookContent2 bookContent2 = (BookContent2) obj;
                if (!Intrinsics.areEqual(this.book, bookContent2.book)) {
                    return false;
                }
                if (!Intrinsics.areEqual(this.currentLocation, bookContent2.currentLocation)) {
                    return false;
                }
                if (!Intrinsics.areEqual(this.bookLinks, bookContent2.bookLinks)) {
                    return false;
                }
                if (!Intrinsics.areEqual(this.bookLinksPositions, bookContent2.bookLinksPositions)) {
                    return false;
                }
                if (!Intrinsics.areEqual(this.bookmarks, bookContent2.bookmarks)) {
                    return false;
                }
                return Intrinsics.areEqual(this.highlights, bookContent2.highlights);
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Fields are folded in declaration order with a factor of 31. A null currentLocation
            // contributes 0 instead of being dereferenced.
            int hashCode = this.book.hashCode();
            Locator locator = this.currentLocation;
            int hashCode2 = locator == null ? 0 : locator.hashCode();
            return this.highlights.hashCode() + ((this.bookmarks.hashCode() + HashUtils.addHashCode(this.bookLinksPositions, HashUtils.addHashCode(this.bookLinks, (hashCode2 + (hashCode * 31)) * 31, 31), 31)) * 31);
        }

        @Override
        public String toString() {
            // The label reads "BookContent", without the class name's trailing 2, followed by all
            // six fields.
            StringBuilder builder = new StringBuilder("BookContent(book=");
            builder.append(this.book);
            builder.append(", currentLocation=");
            builder.append(this.currentLocation);
            builder.append(", bookLinks=");
            builder.append(this.bookLinks);
            builder.append(", bookLinksPositions=");
            builder.append(this.bookLinksPositions);
            builder.append(", bookmarks=");
            builder.append(this.bookmarks);
            builder.append(", highlights=");
            builder.append(this.highlights);
            builder.append(')');
            return builder.toString();
        }

        public BookContent2(Book book, Locator locator, List<BookLink> list, List<Locator> list2, BookBookmarks bookBookmarks, BookHighlights bookHighlights) {
            Intrinsics.checkNotNullParameter(book, "book");
            Intrinsics.checkNotNullParameter(list, "bookLinks");
            this.book = book;
            this.currentLocation = locator;
            this.bookLinks = list;
            this.bookLinksPositions = list2;
            this.bookmarks = bookBookmarks;
            this.highlights = bookHighlights;
        }
    }
}
