/*
 * Records the outcome of a search-term request on a SearchRepository and then passes the new
 * Resource to a completion callback. Action 0 treats the value as a list of terms and stores a
 * success in results. Any other action treats the value as a Throwable and stores an error in
 * suggestions. In both cases the callback receives the field that was just assigned.
 */
package app.catalog2;

import app.catalog3.SearchSuggestion;
import app.common.Resource;
import kotlin.jvm.functions.Function1;
import nn.Intrinsics;
import io.reactivex.functions.Consumer;
import app.query.Term;

import java.util.List;

public final class SearchResponseConsumer implements Consumer<Object> {
    public final int action;
    public final Function1 completion;
    public final SearchRepository repository;

    public SearchResponseConsumer(SearchRepository searchRepository, Function1 function1, int i) {
        this.action = i;
        this.repository = searchRepository;
        this.completion = function1;
    }

    /**
     * The error Resource is built from the previous suggestions resource, with a null message
     * turned into an empty string.
     */
    private final void acceptError(Object obj) {
        SearchRepository searchRepository = this.repository;
        Function1 completion = this.completion;
        Throwable error = (Throwable) obj;
        Intrinsics.e(searchRepository, "this$0");
        Intrinsics.e(completion, "$completion");
        Resource<List<SearchSuggestion>> resource = searchRepository.suggestions;
        String string = error.getMessage();
        if (string == null) {
            string = "";
        }
        searchRepository.suggestions = Resource.error(resource, string, false, null, false, 12, null);
        completion.invoke(searchRepository.suggestions);
    }

    @Override
    public final void accept(Object obj) {
        switch (this.action) {
            case 0:
                SearchRepository searchRepository = this.repository;
                Function1 completion = this.completion;
                List<Term> response = (List) obj;
                Intrinsics.e(searchRepository, "this$0");
                Intrinsics.e(completion, "$completion");
                Intrinsics.d(response, "response");
                // The success Resource is built from the previous results, so it replaces the
                // field instead of accumulating into it.
                searchRepository.results = Resource.success(searchRepository.results, response, false, 2, null);
                completion.invoke(searchRepository.results);
                return;
            default:
                acceptError(obj);
                return;
        }
    }
}
