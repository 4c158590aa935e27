/*
 * Routes clicks from the book list either to navigation or to the view model. A book click opens a
 * details screen, a filter click opens the catalog filter on the parent router, and a section
 * click asks the repository for an updated section.
 */
package app.bookdetails;

import android.os.Bundle;

import app.books.state.BookListState;
import app.di3.AppComponent2;

import com.evsanor.dravino.android.books.BooksListItemView;
import com.evsanor.dravino.android.core.catalog.NewspaperFilter;
import com.evsanor.dravino.android.core.catalog.books.model.Book;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public final class BooksCatalogItemListener implements BooksListItemView.BooksListItemListener {
    public final BooksCatalogFragment controller;

    public BooksCatalogItemListener(BooksCatalogFragment booksCatalogFragment) {
        this.controller = booksCatalogFragment;
    }

    @Override // com.evsanor.dravino.android.books.BooksListItemView.BooksListItemListener
    public void onBookClick(Book book) {
        Bundle bundle = new Bundle();
        // The book travels as a Serializable under this fixed key, so the pushed screen must read
        // it back under the same string.
        bundle.putSerializable("BookDetailsViewController.Book", book);
        AppComponent2.current().getNavigationController().pushRetainedController(this.controller.getRouter(), bundle);
    }

    @Override // com.evsanor.dravino.android.books.BooksListItemView.BooksListItemListener
    public void onFilterClick(NewspaperFilter filter) {
        this.controller.getNavigator().openCatalogFilter(this.controller.getParentRouter(), filter, false, false);
    }

    @Override // com.evsanor.dravino.android.books.BooksListItemView.BooksListItemListener
    public void onSectionClick(BookListState booksListItem) {
        BooksViewModel viewModel = this.controller.getViewModel();
        // The update runs on the io scheduler and is delivered on the main thread, where
        // ViewModelConsumer type 2 posts it to selectedItem so the type 1 observer can redraw that
        // row; errors go to DispatchCallback.LOG_BOOKS_LIST_ERROR.
        io.reactivex.disposables.Disposable disposable = viewModel.booksRepository.updateProgress(booksListItem, 20).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ViewModelConsumer(viewModel, 2), DispatchCallback.LOG_BOOKS_LIST_ERROR);
        viewModel.disposables.add(disposable);
    }
}
