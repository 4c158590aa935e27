package publications.ui;

import com.evsanor.dravino.android.publications.view.SearchSuggestionsView;
import com.evsanor.dravino.android.view.SearchView;

/**
 * A picked suggestion or recent term goes into the search field, whose listener starts the
 * searches for it, and is submitted at once; dismissing the list hides the keyboard.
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
    }
}
