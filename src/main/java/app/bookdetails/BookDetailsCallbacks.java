/*
 * Routes clicks from a book list item to the details screen's controller. A book click pushes a
 * new retained controller that carries the book in a Bundle. A filter click opens the catalog
 * through the controller's navigator. A section click asks the view model's repository to update
 * progress on an io thread and handles the result on the main thread. Each handler reads the
 * controller given at construction, so its router, navigator and view model must be ready before
 * the first click.
 */
package app.bookdetails;

import android.os.Bundle;

import com.evsanor.dravino.android.books.BooksListItemView;
import com.evsanor.dravino.android.core.catalog.NewspaperFilter;
import com.evsanor.dravino.android.core.catalog.books.model.Book;

import app.callback.CallbackDispatcher;
import app.callback.DispatchCallback;
import app.books.state.BookListState;
import app.di3.AppComponent2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import kotlin.jvm.internal.Intrinsics;

public final class BookDetailsCallbacks implements BooksListItemView.BooksListItemListener {
    public final BookDetailsController target;

    public BookDetailsCallbacks(BookDetailsController bookDetailsController) {
        this.target = bookDetailsController;
    }

    @Override // com.evsanor.dravino.android.books.BooksListItemView.BooksListItemListener
    public void onBookClick(Book book) {
        Bundle bundle = new Bundle();
        // The Book goes in as a Serializable under this key, and the pushed controller has to read
        // it back under the same key.
        bundle.putSerializable("BookDetailsViewController.Book", book);
        AppComponent2.current().getUserSettings().pushRetainedController(this.target.getRouter(), bundle);
    }

    @Override // com.evsanor.dravino.android.books.BooksListItemView.BooksListItemListener
    public void onFilterClick(NewspaperFilter newspaperFilter) {
        this.target.getNavigator().openCatalog(this.target.getRouter(), false, newspaperFilter, false);
    }

    @Override // com.evsanor.dravino.android.books.BooksListItemView.BooksListItemListener
    public void onSectionClick(BookListState booksListItem) {
        BookDetailsViewModel bookDetailsViewModel = this.target.bookViewModel;
        if (bookDetailsViewModel != null) {
            // The subscription joins the view model's disposables so it is disposed with them;
            // DispatchCallback gets the result and CallbackDispatcher.MAPPER_K gets the errors.
            bookDetailsViewModel.disposables.add(bookDetailsViewModel.booksRepository.updateProgress(booksListItem, 20).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DispatchCallback(bookDetailsViewModel, booksListItem), CallbackDispatcher.MAPPER_K));
            return;
        }
        // Reaching this line means bookViewModel was never assigned; the helper throws, so the
        // following throw null is never reached.
        Intrinsics.throwUninitializedPropertyAccessException("bookViewModel");
        throw null;
    }
}
