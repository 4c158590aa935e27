package publications.ui;

import android.view.MotionEvent;
import android.view.View;

import com.evsanor.dravino.android.view.SearchView;

/**
 * Sees every touch on the search results first: a touch that starts there takes the focus from
 * the search field, which hides the keyboard. The touch itself is left to the results.
 */
public final class SearchTouchListener implements View.OnTouchListener {
    public final SearchFragment fragment;

    public SearchTouchListener(SearchFragment searchFragment) {
        this.fragment = searchFragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        SearchView searchView = this.fragment.searchView;
        if (searchView != null && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            searchView.clearFocusIfNeeded();
        }
        return false;
    }
}
