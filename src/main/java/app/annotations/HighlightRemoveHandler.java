/*
 * Removes a highlight row when the user swipes it away. It first passes the highlight at the
 * swiped position in the BookHighlights model to the onRemoved callback, then replaces the
 * adapter's items with a copy lacking that row, notifies the adapter and updates the view's empty
 * state. The model's list and adapter.items share the position index, so their order must match.
 */
package app.annotations;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import com.evsanor.dravino.android.publications.books.model.BookHighlights;
import com.evsanor.dravino.android.publications.books.model.BookSingleHighlight;
import com.evsanor.dravino.android.publications.books.view.BookHighlightsView;

import java.util.List;

import kotlin.jvm.functions.Function1;

import app.swipe.SwipeActionCallback;

import app.bookreader2.HighlightListAdapter;

public final class HighlightRemoveHandler implements SwipeActionCallback.OnSwipeListener {
    public final BookHighlights highlights;
    public final HighlightListAdapter adapter;
    public final BookHighlightsView view;

    public final Function1<BookSingleHighlight, Unit> onRemoved;

    public HighlightRemoveHandler(Function1<? super BookSingleHighlight, Unit> onRemoved,
                                 BookHighlights bookHighlights,
                                 HighlightListAdapter adapter,
                                 BookHighlightsView bookNotesView) {
        this.onRemoved = (Function1<BookSingleHighlight, Unit>) onRemoved;
        this.highlights = bookHighlights;
        this.adapter = adapter;
        this.view = bookNotesView;
    }

    @Override
    public void onPositionSwiped(final int position) {
        // The highlight is taken from the model before the adapter is changed, so the callback
        // sees the swiped item itself.
        final BookSingleHighlight item = highlights.highlights.get(position);
        onRemoved.invoke(item);

        // Copying first means the old items list is not changed in place; remove(int) drops by
        // index, e.g. position 0 removes the top row.
        List<BookSingleHighlight> updatedList = CollectionsKt.toMutableList(adapter.items);
        updatedList.remove(position);
        adapter.items = updatedList;
        adapter.notifyItemRemoved(position);

        // Show the empty state once no highlights are left
        view.setEmptyState(updatedList.isEmpty());
    }
}
