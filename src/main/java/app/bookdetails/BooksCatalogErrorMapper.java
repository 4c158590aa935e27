/*
 * Handles an error in one of the books catalog streams. It logs the throwable's message, builds a
 * Resource.Error from a localized string, posts it to the view model's errorState and returns a
 * Single that emits a Resource.Error. The variant picks the string resource: 0 uses the featured
 * message, 1 new releases, 2 just added, and every other value the category message. Because each
 * case posts to the same errorState, observers of it see the failure whichever catalog stream
 * raised it.
 */
package app.bookdetails;

import app.common.Resource;
import app.di3.App;
import logging.Logger2;

import kotlin.jvm.internal.Intrinsics;
import io.reactivex.internal.operators.single.SingleJust;

public final class BooksCatalogErrorMapper implements io.reactivex.functions.Function {
    /**
     * Chooses the error message; values 0 to 2 have their own case and any other value takes the
     * default.
     */
    public final int variant;
    /**
     * Target of the posted errors; its errorState is written on every call, whichever variant
     * runs.
     */
    public final BooksViewModel viewModel;

    public BooksCatalogErrorMapper(BooksViewModel booksViewModel, int variant) {
        this.variant = variant;
        this.viewModel = booksViewModel;
    }

    @Override // io.reactivex.functions.Function
    public final Object apply(Object obj) {
        Resource.Error error;
        switch (this.variant) {
            case 0: {
                BooksViewModel booksViewModel = this.viewModel;
                Throwable throwable = (Throwable) obj;
                Intrinsics.checkNotNullParameter(booksViewModel, "this$0");
                Intrinsics.checkNotNullParameter(throwable, "it");
                String message = throwable.getMessage();
                // getMessage may return null, and in that case the logger is given an empty string
                // instead of skipping the entry.
                Logger2.error("BooksListViewModel", message != null ? message : "");
                // The text is read through the application-wide context, so App.getInstance() must
                // return an instance with a context when an error arrives.
                String string = App.getInstance().context
                        .getString(com.evsanor.dravino.android.china.R.string.books_catalog_featured_error_message);
                Intrinsics.checkNotNullExpressionValue(string, "getInstance().context.getString(R.string.books_catalog_featured_error_message)");
                Resource.Error errorResource = new Resource.Error(string, false, null, false, 12);
                // In variants 0 to 2, this same Error object is both posted to errorState and
                // emitted by the returned Single.
                booksViewModel.errorState.postValue(errorResource);
                // Returns at once, so the shared error variable and the return at the end of the
                // method are reached only from the default case.
                return new SingleJust(errorResource);
            }
            case 1: {
                BooksViewModel booksViewModel = this.viewModel;
                Throwable throwable = (Throwable) obj;
                Intrinsics.checkNotNullParameter(booksViewModel, "this$0");
                Intrinsics.checkNotNullParameter(throwable, "it");
                String message = throwable.getMessage();
                Logger2.error("BooksListViewModel", message != null ? message : "");
                String string = App.getInstance().context
                        .getString(com.evsanor.dravino.android.china.R.string.books_catalog_new_releases_error_message);
                // Only the string resource differs from case 0; the logging, posting and returned
                // Single follow the same steps.
                Intrinsics.checkNotNullExpressionValue(string, "getInstance().context.getString(R.string.books_catalog_new_releases_error_message)");
                Resource.Error errorResource = new Resource.Error(string, false, null, false, 12);
                booksViewModel.errorState.postValue(errorResource);
                return new SingleJust(errorResource);
            }
            case 2: {
                BooksViewModel booksViewModel = this.viewModel;
                Throwable throwable = (Throwable) obj;
                Intrinsics.checkNotNullParameter(booksViewModel, "this$0");
                Intrinsics.checkNotNullParameter(throwable, "it");
                String message = throwable.getMessage();
                Logger2.error("BooksListViewModel", message != null ? message : "");
                String string = App.getInstance().context
                        .getString(com.evsanor.dravino.android.china.R.string.books_catalog_just_added_error_message);
                // Uses the just-added message and is otherwise identical to the two cases above.
                Intrinsics.checkNotNullExpressionValue(string, "getInstance().context.getString(R.string.books_catalog_just_added_error_message)");
                Resource.Error errorResource = new Resource.Error(string, false, null, false, 12);
                booksViewModel.errorState.postValue(errorResource);
                return new SingleJust(errorResource);
            }
            default: {
                BooksViewModel booksViewModel = this.viewModel;
                Throwable throwable = (Throwable) obj;
                Intrinsics.checkNotNullParameter(booksViewModel, "this$0");
                Intrinsics.checkNotNullParameter(throwable, "it");
                String message = throwable.getMessage();
                Logger2.error("BooksListViewModel", message != null ? message : "");
                String string = App.getInstance().context
                        .getString(com.evsanor.dravino.android.china.R.string.books_catalog_category_error_message);
                Intrinsics.checkNotNullExpressionValue(string, "getInstance().context.getString(R.string.books_catalog_category_error_message)");
                // As in the other cases, this Error carrying the category message is what
                // errorState observers receive.
                Resource.Error errorResource = new Resource.Error(string, false, null, false, 12);
                booksViewModel.errorState.postValue(errorResource);
                error = new Resource.Error("", false, null, false, 12);
                break;
            }
        }
        return new SingleJust(error);
    }
}
