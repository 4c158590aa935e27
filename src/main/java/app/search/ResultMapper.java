/*
 * Serves as a LiveData mapping function that turns a SearchViewModel Resource into that view
 * model's boolean state through toBooleanState. Each instance holds the view model it delegates
 * to.
 */
package app.search;

import app.common.Resource;

/**
 * Both kinds go through toBooleanState, so kind has no effect on the output.
 */
public final class ResultMapper implements androidx.arch.core.util.Function {

    public ResultMapper(SearchViewModel searchViewModel, int kind) {
        this.kind = kind;
        this.viewModel = searchViewModel;
    }

    @Override
    public final Object apply(Object obj) {
        // The Resource passed in is checked before it reaches toBooleanState in either branch.
        switch (kind) {
            case 0:
                SearchViewModel searchViewModel = this.viewModel;
                Resource resource = (Resource) obj;
                nn.h_2.e(searchViewModel, "this$0");
                nn.h_2.d(resource, "it");
                return searchViewModel.toBooleanState(resource);
            default:
                SearchViewModel searchViewModel2 = this.viewModel;
                Resource resource2 = (Resource) obj;
                nn.h_2.e(searchViewModel2, "this$0");
                nn.h_2.d(resource2, "it");
                return searchViewModel2.toBooleanState(resource2);
        }
    }

    public final int kind;
    public final SearchViewModel viewModel;
}
