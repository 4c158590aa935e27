package publications.ui;

import com.evsanor.dravino.android.core.net.SearchRequests;
import com.evsanor.dravino.android.publications.view.SearchSuggestionsView;
import com.evsanor.dravino.android.view.SearchView;

import app.search.SearchViewModel;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * A picked suggestion or recent term goes into the search field, whose listener starts the
 * searches for it, and is submitted at once. The history title's clear button
 * (SuggestionClickForwarder.onClearHistory) comes as onDismiss: it hides the keyboard, has the server
 * forget the user's searches and asks for the recent terms again.
 */
public final class SearchSuggestionsListener implements SearchSuggestionsView.SuggestionClickListener {
    public final SearchFragment fragment;

    public SearchSuggestionsListener(SearchFragment searchFragment) {
        this.fragment = searchFragment;
    }

    @Override
    public void onSuggestionSelected(String query, boolean isSuggestion) {
        SearchView searchView = this.fragment.searchView;
        if (searchView == null) {
            return;
        }
        searchView.setText(query);
        SearchView.SearchListener listener = searchView.getListener();
        if (listener != null) {
            listener.onSearchSubmitted();
        }
        searchView.clearFocusIfNeeded();
    }

    @Override
    public void onDismiss() {
        SearchView searchView = this.fragment.searchView;
        if (searchView != null) {
            searchView.hideKeyboard();
        }
        SearchViewModel viewModel = this.fragment.viewModel;
        if (viewModel != null) {
            viewModel.disposables.add(SearchRequests.search(viewModel.pageSize).observeOn(AndroidSchedulers.mainThread()).onErrorComplete().subscribe(viewModel::loadBookSections));
        }
    }
}
