/*
 * Submits a search when the editor reports action code 3: it hides the keyboard and then tells the
 * search listener, if one is set.
 */
package app.reading.view;

import android.view.KeyEvent;
import android.widget.TextView;

import com.evsanor.dravino.android.view.SearchView;

/**
 * Submits the {@link SearchView} query on the search IME action.
 */
public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public SearchEditorActionListener(SearchView searchView) {
        this.searchView = searchView;
    }

    public final SearchView searchView;

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        SearchView searchView = this.searchView;
        // Returning false for other codes leaves them to the default editor handling.
        if (i != 3) return false;
        searchView.hideKeyboard();
        final SearchView.SearchListener listener = searchView.getListener();
        if (listener != null) {
            listener.onSearchSubmitted();
        }
        // The action counts as consumed even when no listener is set.
        return true;
    }
}
