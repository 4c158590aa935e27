/*
 * Cache-first step of a book page load. Given the cached page, it either returns that page
 * directly or calls the supplied request with the stored page, query and filter, then runs
 * BookListLoader on the fresh result.
 */
package app.books;

import com.evsanor.dravino.android.core.catalog.NewspaperFilter;
import com.evsanor.dravino.android.core.catalog.books.model.BookPagedResult;
import io.reactivex.internal.operators.single.SingleJust;

public final class CachedBooksFunction implements io.reactivex.functions.Function {
    public final kotlin.jvm.functions.Function3 request;
    public final int page;
    public final String query;
    public final NewspaperFilter newspaperFilter;
    public final DefaultBooksRepository owner;

    public CachedBooksFunction(kotlin.jvm.functions.Function3 request, int i, String str, NewspaperFilter newspaperFilter, DefaultBooksRepository defaultBooksRepository) {
        this.request = request;
        this.page = i;
        this.query = str;
        this.newspaperFilter = newspaperFilter;
        this.owner = defaultBooksRepository;
    }

    @Override
    public final Object apply(Object obj) {
        kotlin.jvm.functions.Function3 request = this.request;
        int i = this.page;
        String query = this.query;
        NewspaperFilter newspaperFilter = this.newspaperFilter;
        DefaultBooksRepository this$0 = this.owner;
        BookPagedResult cachedBookPagedResult = (BookPagedResult) obj;
        nn.h_2.e(request, "$request");
        nn.h_2.e(newspaperFilter, "$newspaperFilter");
        nn.h_2.e(this$0, "this$0");
        nn.h_2.e(cachedBookPagedResult, "cachedBookPagedResult");
        // A cache hit means the cached page holds at least one book; an empty cached page triggers
        // the request. doOnSuccess runs BookListLoader as a side effect, and the fetched result is
        // still emitted unchanged.
        return !cachedBookPagedResult.getBooks().isEmpty() ? new SingleJust<>(cachedBookPagedResult) : ((io.reactivex.Single<BookPagedResult>) request.invoke(Integer.valueOf(i), query, newspaperFilter)).doOnSuccess(new BookListLoader(this$0, i, query, newspaperFilter));
    }
}
