/*
 * Scroll listener that reruns the books row impression check whenever the recycler's scroll state
 * changes or the recycler scrolls by any amount.
 */
package app.publications.binding;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.dravino.android.publications.view.BooksRowView;

import kotlin.jvm.internal.Intrinsics;

public final class BooksRowScrollListener extends RecyclerView.OnScrollListener {
    public final BooksRowView booksRow;

    public BooksRowScrollListener(BooksRowView view) {
        super();
        this.booksRow = view;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        // Neither the new state nor the scroll deltas matter; every event triggers the same check
        // against the current recycler.
        BooksRowView.checkImpression(this.booksRow, recyclerView);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        BooksRowView.checkImpression(this.booksRow, recyclerView);
    }
}
