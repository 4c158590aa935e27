package app.lifecycle;

import app.bookdetails.BookDetailsViewModel;
import app.books.state.BookState;
import app.common.Resource;
import app.library.Filter2;
import app.library.ui.DownloadController;

import com.evsanor.dravino.android.core.catalog.books.model.Book;

/**
 * Receives the refreshed book paired with its access state and posts the book details, with the
 * book's library item (null when it is not in the library) and the download state of the screen.
 */
public final class BookDetailsConsumer implements io.reactivex.functions.Consumer<kotlin.Pair<Book, BookState>> {
    public final BookDetailsViewModel viewModel;
    public final DownloadController downloadController;

    public BookDetailsConsumer(BookDetailsViewModel viewModel, DownloadController downloadController) {
        this.viewModel = viewModel;
        this.downloadController = downloadController;
    }

    @Override
    public void accept(kotlin.Pair<Book, BookState> pair) {
        Book book = pair.getFirst();
        Filter2 libraryItem = this.viewModel.openBookHelper.findBookItem(book);
        this.viewModel.bookDetailsState.setValue(new Resource.Success<>(
                new BookDetailsViewModel.BookDetails(book, libraryItem, this.downloadController, pair.getSecond()), false));
    }
}
