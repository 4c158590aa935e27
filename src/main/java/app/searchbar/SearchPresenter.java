package app.searchbar;

/**
 * Keeps the search bar's query and state; refresh() hands the state to the listener that shows
 * it. The query stream calls in through CallbackDispatcher kind 24.
 */
public class SearchPresenter {

    public interface Listener {
        void onStateChanged(SearchState state);
    }

    public boolean isSearching;
    public String query = "";
    public Object state = new SearchState();
    public Listener listener;

    public SearchPresenter(Listener listener) {
        this.listener = listener;
    }

    public void refresh() {
        if (listener != null) {
            listener.onStateChanged((SearchState) state);
        }
    }
}
