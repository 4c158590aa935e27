package app.search;

import app.books.DefaultBooksRepository;
import app.books.state.BooksByCategory;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

/**
 * The last step of the books-by-category load: the grouped search's answer, already mapped to
 * categories and their books, becomes the load's result. The repository and the group size are
 * the ones the search was made with.
 */
public final class GroupedSearchResultMapper implements Function<BooksByCategory, SingleSource<BooksByCategory>> {
    public final DefaultBooksRepository repository;
    public final int limit;

    public GroupedSearchResultMapper(DefaultBooksRepository repository, int limit) {
        this.repository = repository;
        this.limit = limit;
    }

    @Override
    public final SingleSource<BooksByCategory> apply(BooksByCategory state) {
        return Single.just(state);
    }
}
