/*
 * Wraps one Book as a rounded-corner catalog cell inside a books row. The cell takes its download
 * and item-action objects from the owning row adapter at construction. It forwards taps to that
 * adapter's listener as a book click.
 */
package app.hub.adapters;

import android.content.Context;
import android.view.View;

import com.evsanor.dravino.android.core.catalog.NewspaperFilter;
import com.evsanor.dravino.android.core.catalog.books.model.Book;

import adapters.BooksRowAdapter;
import app.catalog.cell.RoundedCornerCell;
import app.books.BookRepository;
import app.callbacks.BookLicenseController;

public final class BookItem extends RoundedCornerCell {
    public final Book book;
    public final BookRepository downloadState;
    public final BookLicenseController menuState;
    public final BooksRowAdapter owner;

    public BookItem(BooksRowAdapter booksAdapter, Book book2, io.reactivex.disposables.CompositeDisposable compositeDisposable, int i, int i2) {
        // The superclass gets an empty string, three false flags and the All mode as fixed values.
        // i and i2 pass through unchanged.
        super(book2, compositeDisposable, "", i, i2, false, false, false, NewspaperFilter.Mode.All);
        this.owner = booksAdapter;
        this.book = book2;
        // Read from the adapter once, at construction.
        this.menuState = booksAdapter.dataSource;
        this.downloadState = booksAdapter.clickHandler;
    }

    @Override
    public BookLicenseController getDownloadManager() {
        return this.menuState;
    }

    @Override
    public BookRepository getItemActions() {
        return this.downloadState;
    }

    @Override
    public void onClick(Context context, View view, boolean z) {
        // The context, view and boolean are ignored. Only the book stored at construction is
        // reported.
        this.owner.listener.onBookClick(this.book);
    }
}
