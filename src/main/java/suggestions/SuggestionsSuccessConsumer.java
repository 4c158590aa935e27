package suggestions;

import java.util.List;

import app.catalog2.SearchRepository;
import app.catalog3.SearchSuggestion;
import app.common.Resource;
import io.reactivex.functions.Consumer;
import kotlin.jvm.functions.Function1;

/**
 * Stores loaded suggestions in the repository's suggestions and hands the stored state to the
 * completion, as SearchResponseConsumer does for failures.
 */
public final class SuggestionsSuccessConsumer implements Consumer<Object> {
    public final SearchRepository repository;
    public final Function1 completion;

    public SuggestionsSuccessConsumer(SearchRepository searchRepository, Function1 completion) {
        this.repository = searchRepository;
        this.completion = completion;
    }

    @Override
    public void accept(Object obj) {
        List<SearchSuggestion> suggestions = (List<SearchSuggestion>) obj;
        this.repository.suggestions = Resource.success(this.repository.suggestions, suggestions, false, 2, null);
        this.completion.invoke(this.repository.suggestions);
    }
}
