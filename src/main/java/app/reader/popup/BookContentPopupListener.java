/*
 * Relays BookPanelAdapter events to the Listener of the owning BookContentPopup. Highlight,
 * bookmark and link clicks notify the listener and then dismiss the popup. Delete events only
 * notify and leave the popup open. When the popup's listener is null, the event is dropped, and
 * clicks still dismiss.
 */
package app.reader.popup;

import app.book.BookLink;
import app.bookreader2.BookPanelAdapter;

import com.evsanor.dravino.android.publications.books.model.BookSingleBookmark;
import com.evsanor.dravino.android.publications.books.model.BookSingleHighlight;

public final class BookContentPopupListener implements BookPanelAdapter.BookPanelListener {
    public final BookContentPopup popup;

    public BookContentPopupListener(BookContentPopup bookContentPopup) {
        this.popup = bookContentPopup;
    }

    @Override // app.bookreader2.BookPanelAdapter.BookPanelListener
    public void onHighlightClick(BookSingleHighlight bookSingleHighlight) {
        BookContentPopup.Listener listener = this.popup.listener;
        if (listener != null) {
            listener.onHighlightOpened(bookSingleHighlight);
        }
        this.popup.dismiss();
    }

    @Override // app.bookreader2.BookPanelAdapter.BookPanelListener
    public void onHighlightDelete(BookSingleHighlight bookSingleHighlight) {
        BookContentPopup.Listener listener = this.popup.listener;
        if (listener != null) {
            listener.onHighlightEdited(bookSingleHighlight);
        }
    }

    @Override // app.bookreader2.BookPanelAdapter.BookPanelListener
    public void onBookmarkClick(BookSingleBookmark bookSingleBookmark) {
        BookContentPopup.Listener listener = this.popup.listener;
        if (listener != null) {
            listener.onBookmarkOpened(bookSingleBookmark);
        }
        this.popup.dismiss();
    }

    @Override // app.bookreader2.BookPanelAdapter.BookPanelListener
    public void onBookmarkDelete(BookSingleBookmark bookSingleBookmark) {
        BookContentPopup.Listener listener = this.popup.listener;
        if (listener != null) {
            listener.onBookmarkEdited(bookSingleBookmark);
        }
    }

    @Override // app.bookreader2.BookPanelAdapter.BookPanelListener
    public void onLinkClick(BookLink bookLink) {
        BookContentPopup.Listener listener = this.popup.listener;
        if (listener != null) {
            listener.onLinkOpened(bookLink);
        }
        this.popup.dismiss();
    }
}
