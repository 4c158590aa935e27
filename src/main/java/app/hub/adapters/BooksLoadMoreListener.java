package app.hub.adapters;

import com.evsanor.dravino.android.publications.model.HubItemView;
import com.evsanor.dravino.android.publications.view.BooksRowView;

/**
 * Asks the presenter's listener for the next page of books when the row becomes visible, passing
 * the row's continuation token.
 */
public final class BooksLoadMoreListener implements BooksRowView.VisibilityListener {
    public final HubItemView<?> view;
    public final BooksLoadCallback presenter;

    public BooksLoadMoreListener(HubItemView<?> hubItemView, BooksLoadCallback booksLoadCallback) {
        this.view = hubItemView;
        this.presenter = booksLoadCallback;
    }

    @Override
    public void onRowVisible() {
        // view must be a HubItemView.Books, or this cast throws ClassCastException. Nothing is
        // requested when the presenter has no listener.
        if (((HubItemView.Books) this.view).getHasToLoadMore()) {
            BooksLoadCallback.Listener listener = this.presenter.listener;
            if (listener != null) {
                listener.loadMore(((HubItemView.Books) this.view).getContinuationToken());
            }
        }
    }
}
