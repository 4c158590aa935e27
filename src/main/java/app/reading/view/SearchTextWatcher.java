/*
 * Updates the search view after each text change. The close icon shows only when there is text and
 * no visible progress indicator. The listener is told the new text, and the icons and background
 * are refreshed last.
 */
package app.reading.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import com.evsanor.dravino.android.view.SearchView;

/**
 * Updates {@link SearchView} as its query text changes.
 */
public final class SearchTextWatcher implements TextWatcher {
    public final SearchView searchView;

    public SearchTextWatcher(SearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        final String text = String.valueOf(editable);
        final SearchView searchView = this.searchView;
        ImageView imageView = searchView.searchClose;
        int visibility;
        // Empty text always hides the close icon.
        if (text.length() != 0) {
            View progressIndicator = searchView.progressIndicator;
            // While the progress indicator is visible the close icon is hidden, so the two never
            // show together; for example typing "a" during a search leaves the close icon gone.
            visibility = progressIndicator.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
        } else {
            visibility = View.GONE;
        }

        imageView.setVisibility(visibility);
        // The listener is optional, and the refresh below runs whether or not one is set.
        final SearchView.SearchListener listener = searchView.getListener();
        if (listener != null) {
            listener.onTextChanged(text);
        }

        searchView.refreshIconsAndBackground();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
