package publications.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import app.search.SearchViewModel;

/**
 * Runs after the search field's close button has emptied the field: the suggestions shown for an
 * empty field are loaded again, recent terms in the hub flow, else the loaded suggestions.
 */
public final class ViewModelRefreshAction extends Lambda implements Function0 {
    public final SearchFragment fragment;

    public ViewModelRefreshAction(SearchFragment searchFragment) {
        super(0);
        this.fragment = searchFragment;
    }

    @Override
    public Object invoke() {
        SearchViewModel viewModel = this.fragment.viewModel;
        if (viewModel != null) {
            if (viewModel.userSubscriptionHubFlow) {
                viewModel.loadBookSections();
            } else if (viewModel.searchRepository.suggestions != null) {
                viewModel.updateSections(viewModel.searchRepository.suggestions);
            }
        }
        return Unit.INSTANCE;
    }
}
