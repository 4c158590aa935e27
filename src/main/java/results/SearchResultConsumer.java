/*
 * A one-argument function object whose invoke turns each Resource of the issue list into a
 * Resource of the whole search result, keeps its kind and loadingMore flag, posts it to the result
 * LiveData and returns Unit.
 */
package results;

import com.evsanor.dravino.android.core.catalog.CatalogItem;
import com.evsanor.dravino.android.publications.model.HubItemView;

import java.util.List;

import app.common.Resource;
import app.search.BooksSearchViewModel;
import app.search.SearchResultState;
import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Feeds the issues of one publication (a filtered list with haveIssues) into the list's result:
 * each state of the issue load becomes the same state of a SearchResultState holding the issues
 * as publication cells.
 */
public final class SearchResultConsumer extends Lambda<Unit> implements Function1<Resource<List<CatalogItem>>, Unit> {
    public final BooksSearchViewModel viewModel;
    public final androidx.lifecycle.MutableLiveData<Resource<SearchResultState>> result;

    public SearchResultConsumer(BooksSearchViewModel viewModel, androidx.lifecycle.MutableLiveData<Resource<SearchResultState>> result) {
        // The 1 passed to Lambda is the function's arity, one argument.
        super(1);
        this.viewModel = viewModel;
        this.result = result;
    }

    @Override
    public Unit invoke(Resource<List<CatalogItem>> issues) {
        List<HubItemView<?>> items = viewModel.toHubItems(issues);
        // Only the item list comes from the issues; the other three lists are empty, the three
        // nullable fields null and the count 0.
        SearchResultState state = new SearchResultState(viewModel.filter, items, EmptyList.INSTANCE, EmptyList.INSTANCE,
                EmptyList.INSTANCE, null, null, null, 0);
        Resource<SearchResultState> value;
        if (issues instanceof Resource.Success) {
            value = new Resource.Success<>(state, issues.loadingMore);
        } else if (issues instanceof Resource.Error) {
            // The error keeps the source message and retryable flag but carries the new state as
            // its data, so the issues already loaded stay visible.
            value = new Resource.Error<>(((Resource.Error<?>) issues).message, ((Resource.Error<?>) issues).retryable, state, issues.loadingMore);
        } else if (issues instanceof Resource.Loading) {
            value = new Resource.Loading<>(state, issues.loadingMore);
        } else {
            // Any other kind gives an Idle with no state, so the items built above are dropped.
            value = new Resource.Idle<>();
        }
        // LiveData.setValue must run on the main thread, so invoke must be called there too.
        result.setValue(value);
        return Unit.INSTANCE;
    }
}
