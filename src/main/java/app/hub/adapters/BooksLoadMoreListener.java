/*
 * Asks for more books when a books row becomes visible, but only if that row's item says more
 * remain. The row's continuation token goes to the adapter's listener to fetch the next page.
 */
package app.hub.adapters;

import com.evsanor.dravino.android.publications.model.HubItemView;
import com.evsanor.dravino.android.publications.view.BooksRowView;

public final class BooksLoadMoreListener implements BooksRowView.VisibilityListener {
    public final HubItemView<?> view;
    public final PublicationsSectionsAdapter presenter;

    public BooksLoadMoreListener(HubItemView<?> hubItemView, PublicationsSectionsAdapter adapter) {
        this.view = hubItemView;
        this.presenter = adapter;
    }

    @Override
    public void onRowVisible() {
        // The view is cast to HubItemView.Books on every call, so attaching this listener to any
        // other item kind throws ClassCastException.
        if (((HubItemView.Books) this.view).getHasToLoadMore()) {
            PublicationsSectionsAdapter.Listener listener = this.presenter.listener;
            if (listener != null) {
                listener.loadMore(((HubItemView.Books) this.view).getContinuationToken());
            }
        }
    }
}
