/*
 * Wraps a BookLinkView as the RecyclerView holder that BookLinkListAdapter creates and binds.
 */
package app.bookreader2;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.dravino.android.publications.books.view.BookLinkView;

public final class BookLinkViewHolder extends RecyclerView.ViewHolder {
    public BookLinkViewHolder(BookLinkView bookLinkView) {
        super(bookLinkView);
    }
}
