/*
 * Removes a bookmark row when the user swipes it away. It first passes the bookmark at the swiped
 * position in the BookBookmarks model to the onRemoved callback, then rebuilds the adapter's list
 * without that row, notifies the adapter and updates the view's empty state. The model's list and
 * the adapter's list are both indexed by the same position, so they must stay in the same order.
 */
package app.annotations;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import com.evsanor.dravino.android.publications.books.model.BookBookmarks;
import com.evsanor.dravino.android.publications.books.model.BookSingleBookmark;
import com.evsanor.dravino.android.publications.books.view.BookBookmarksView;

import app.bookreader2.BookmarkAdapter;

import app.swipe.SwipeActionCallback;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class BookmarkRemoveHandler implements SwipeActionCallback.OnSwipeListener {
    public final BookmarkAdapter adapter;
    public final BookBookmarks bookmarks;
    public final BookBookmarksView view;

    public final Function1<BookSingleBookmark, Unit> onRemoved;

    public BookmarkRemoveHandler(Function1<? super BookSingleBookmark, Unit> onRemoved,
                                 BookBookmarks bookmarks,
                                 BookmarkAdapter adapter,
                                 BookBookmarksView bookNotesView) {
        this.onRemoved = (Function1<BookSingleBookmark, Unit>) onRemoved;
        this.bookmarks = bookmarks;
        this.adapter = adapter;
        this.view = bookNotesView;
    }

    @Override
    public void onPositionSwiped(final int position) {
        // The model's list is read here but not changed; only the adapter's copy loses the row.
        onRemoved.invoke(bookmarks.bookmarks.get(position));

        // toMutableList builds a new list, so remove(int) does not change the list the adapter
        // held. For example, position 2 drops the third row, and notifyItemRemoved(2) animates
        // just that row.
        List<BookSingleBookmark> updatedList = CollectionsKt.toMutableList(adapter.getBookmarks());
        updatedList.remove(position);
        adapter.setBookmarks(updatedList);
        adapter.notifyItemRemoved(position);

        // Show the empty state once no bookmarks are left
        view.setEmptyState(updatedList.isEmpty());
    }
}
