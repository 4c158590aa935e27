package app.reading.view;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.evsanor.dravino.android.view.SearchView;

/**
 * Posted by the search bar: kind 0 opens the keyboard on the focused field once the focus has
 * settled, kind 1 redraws the bar after a back press left the field.
 */
public final class SearchRunnable implements Runnable {
    public final SearchView searchView;
    public final int kind;

    public SearchRunnable(SearchView searchView, int kind) {
        this.searchView = searchView;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            InputMethodManager inputMethodManager = (InputMethodManager) searchView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.showSoftInput(searchView.getSearchEditText(), InputMethodManager.SHOW_IMPLICIT);
        } else {
            searchView.refreshIconsAndBackground();
        }
    }
}
