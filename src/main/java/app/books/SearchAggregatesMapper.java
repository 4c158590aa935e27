/*
 * RxJava function with two behaviours selected by constructor argument order: (repository, int)
 * builds kind 0 and (int, repository) builds kind 1. Kind 0 answers any flag with an empty list
 * after checking that bookSource is set. Kind 1 returns cached books grouped as a BooksByCategory.
 * When nothing is cached, it sends a grouped search on category and flatMaps the response through
 * GroupedSearchResultMapper.
 */
package app.books;

import app.books.state.BooksByCategory;
import app.books2.BookRepository;
import app.books2.BookResponseMapper;
import app.search.GroupedSearchResultMapper;
import book.search.BookSearchRequestBody;
import com.evsanor.dravino.android.core.catalog.books.model.search.BookSearchAggregatesCategory;
import com.evsanor.dravino.android.core.catalog.books.model.search.BookSearchAggregatesLanguage;
import com.evsanor.dravino.android.core.catalog.books.model.search.BookSearchAggregatesRequest;
import com.evsanor.dravino.android.core.net.ServiceRequest2;

import java.util.List;
import java.util.Objects;
import kotlin.collections.CollectionsKt;
import io.reactivex.internal.operators.single.SingleJust;

public final class SearchAggregatesMapper implements io.reactivex.functions.Function {
    public final int kind;
    /**
     * Kind 1 passes this into the search body and to GroupedSearchResultMapper. Kind 0 stores it
     * but never reads it.
     */
    public final int one;
    public final DefaultBooksRepository owner;

    @Override
    public final Object apply(Object obj) {
        io.reactivex.Single singleFlatMap;
        switch (this.kind) {
            case 0:
                DefaultBooksRepository this$0 = this.owner;
                final Boolean it = (Boolean) obj;
                nn.h_2.e(this$0, "this$0");
                nn.h_2.e(it, "it");
                Objects.requireNonNull(this$0.bookSource);
                List emptyList = CollectionsKt.emptyList();
                return new SingleJust<>(emptyList);
            default:
                final int i2 = this.one;
                DefaultBooksRepository this$02 = this.owner;
                final List cachedBooks = (List) obj;
                nn.h_2.e(this$02, "this$0");
                nn.h_2.e(cachedBooks, "cachedBooks");
                // A non-empty cache returns at once and makes no request; only an empty list
                // reaches the network.
                if (!cachedBooks.isEmpty()) {
                    final BooksByCategory cachedBooksState = new BooksByCategory(cachedBooks, null, 2);
                    return new SingleJust<>(cachedBooksState);
                }
                BookSearchAggregatesCategory category = new BookSearchAggregatesCategory(null, "alpha", true, null);
                BookSearchAggregatesLanguage language = new BookSearchAggregatesLanguage(null, "alpha", true);
                BookSearchAggregatesRequest bookSearchAggregatesRequest = new BookSearchAggregatesRequest(language, category);
                // The body groups by "category" and carries the aggregate request for both
                // language and category, each set to "alpha" and true.
                BookSearchRequestBody body = new BookSearchRequestBody(null, null, null, null, null, null, i2, null, "category", bookSearchAggregatesRequest, 191);
                BookRepository api = this$02.api;
                Objects.requireNonNull(api);
                // The request targets the grouped search path on the API's server URL using its
                // default service. Its body is the Gson JSON of the search body.
                ServiceRequest2 request = new ServiceRequest2(api.getServerUrl(), api.serviceManager.getDefault(), "v1/books/search/grouped");
                request.body = api.gson.toJson(body);
                io.reactivex.Single response = request.execute().map(new BookResponseMapper(api, 3));
                // The mapped response is flatMapped, so the Single that the grouped mapper returns
                // decides the final emission.
                singleFlatMap = new nm.SingleFlatMap<>(response, new GroupedSearchResultMapper(this$02, i2));
                return singleFlatMap;
        }
    }

    public SearchAggregatesMapper(int i, DefaultBooksRepository defaultBooksRepository) {
        this.kind = 1;
        this.one = i;
        this.owner = defaultBooksRepository;
    }

    public SearchAggregatesMapper(DefaultBooksRepository defaultBooksRepository, int i) {
        this.kind = 0;
        this.owner = defaultBooksRepository;
        this.one = i;
    }
}
