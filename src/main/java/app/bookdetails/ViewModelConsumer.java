/*
 * An RxJava consumer that writes results into the books view model's LiveData, with the type
 * picking the branch: 0 handles errors, 1 stores a list Resource, and any other type stores an
 * updated section.
 */
package app.bookdetails;

import com.evsanor.dravino.android.china.R;

import app.books.state.BookListState;
import app.common.Resource;
import app.di3.AppComponent2;
import logging.Logger2;

public final class ViewModelConsumer implements io.reactivex.functions.Consumer {
    public final int type;
    public final BooksViewModel viewModel;

    public ViewModelConsumer(BooksViewModel booksViewModel, int type) {
        this.type = type;
        this.viewModel = booksViewModel;
    }

    @Override
    public final void accept(Object value) {
        switch (this.type) {
            case 0: {
                BooksViewModel viewModel = this.viewModel;
                Throwable error = (Throwable) value;
                // A null message is logged as an empty string; the user sees the fixed global
                // error text, never the exception message.
                String message = error.getMessage();
                Logger2.log("BooksListViewModel", message == null ? "" : message);
                androidx.lifecycle.MutableLiveData<Resource<BooksViewModel.BooksListItemsWithAggregates>> listResults = viewModel.listResults;
                String string = AppComponent2.current().appContext.getString(R.string.books_catalog_global_error_message);
                listResults.setValue(new Resource.Error<>(string, true, null, false, 12));
                return;
            }
            case 1: {
                BooksViewModel viewModel = this.viewModel;
                Resource resource = (Resource) value;
                viewModel.listResults.setValue(resource);
                return;
            }
            default: {
                BooksViewModel viewModel = this.viewModel;
                BookListState bookListState = (BookListState) value;
                // setValue must run on the main thread; the section update in
                // BooksCatalogItemListener observes on the main thread before it reaches this
                // branch.
                viewModel.selectedItem.setValue(bookListState);
                return;
            }
        }
    }
}
