/*
 * Handles clicks on a SearchView's buttons, and the mode passed to the constructor selects the
 * action.
 */
package app.reading.view;

import android.view.View;

import com.evsanor.dravino.android.view.SearchView;

public final class SearchClickListener implements View.OnClickListener {
    public final int mode;
    public final SearchView searchView;

    public SearchClickListener(SearchView searchView, int i) {
        this.mode = i;
        this.searchView = searchView;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            // Mode 0 only clears the search focus.
            case 0:
                SearchView searchView = this.searchView;
                int defaultStyleFlag = SearchView.DEFAULT_STYLE_FLAG;
                searchView.clearSearchFocus(true);
                return;
            default:
                // Any other mode clears the focus, empties the query text, and then tells the
                // search listener, if one is set, that the close button was clicked.
                SearchView searchView2 = this.searchView;
                int defaultStyleFlag2 = SearchView.DEFAULT_STYLE_FLAG;
                searchView2.clearSearchFocus(true);
                searchView2.getSearchEditText().setText("");
                SearchView.SearchListener listener = searchView2.getListener();
                if (listener != null) {
                    listener.onCloseClicked();
                    return;
                }
                return;
        }
    }
}
