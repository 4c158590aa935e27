/*
 * Relays events from the suggestions adapter to the suggestions view's click listener, which is
 * looked up at each event so that a null listener simply drops it. A chosen suggestion is passed
 * on with its name and history flag, and a clear-history request is reported to the listener as
 * onDismiss.
 */
package app.publications.binding;

import com.evsanor.dravino.android.publications.adapter.SearchSuggestionsAdapter;
import com.evsanor.dravino.android.publications.view.SearchSuggestionsView;
import kotlin.jvm.internal.Intrinsics;

public final class SuggestionClickForwarder implements SearchSuggestionsAdapter.SuggestionListener {
    public final SearchSuggestionsView view;

    public SuggestionClickForwarder(SearchSuggestionsView view) {
        this.view = view;
    }

    @Override
    public void onSuggestionSelected(String name, boolean fromHistory) {
        // Only the name is null-checked; a null name throws before the listener is consulted.
        Intrinsics.checkNotNullParameter(name, "name");
        SearchSuggestionsView.SuggestionClickListener clickedListener = view.getClickedListener();
        if (clickedListener != null) {
            clickedListener.onSuggestionSelected(name, fromHistory);
        }
    }

    @Override
    public void onClearHistory() {
        SearchSuggestionsView.SuggestionClickListener clickedListener = view.getClickedListener();
        if (clickedListener != null) {
            clickedListener.onDismiss();
        }
    }
}
