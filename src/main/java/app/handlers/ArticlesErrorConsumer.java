package app.handlers;

import com.evsanor.dravino.android.publications.model.ArticlesSearchResult;

import app.catalog2.SearchRepository;
import app.common.Resource;
import io.reactivex.functions.Consumer;

/**
 * A failed article search: the results become an error that keeps the articles already shown (the
 * data of the loading state the search started from). A retry is offered.
 */
public final class ArticlesErrorConsumer implements Consumer<Throwable> {
    public final SearchRepository repository;
    public final Resource<ArticlesSearchResult> loading;

    public ArticlesErrorConsumer(SearchRepository repository, Resource<ArticlesSearchResult> loading) {
        this.repository = repository;
        this.loading = loading;
    }

    @Override
    public void accept(Throwable error) {
        String message = error.getMessage();
        // Mask 12 keeps the loading state's data and clears loadingMore; a null message becomes "".
        repository.articlesLiveData.setValue(Resource.error(loading, message == null ? "" : message, true, null, false, 12, null));
    }
}
