package searchcore;

import com.evsanor.dravino.android.core.net.SearchApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

/**
 * The app's local search service: keeps the queries searched on this device, newest first, and
 * answers the local history and suggestions that the search list shows when offline or when the
 * server has none.
 */
public class SearchService {

    /** Most queries kept; the oldest are dropped beyond it. */
    public static final int MAX_HISTORY = 50;

    private final List<HistoryEntry> history = new ArrayList<>();

    /**
     * Records a searched query of the given type; a repeated query moves to the front.
     */
    public synchronized void addQuery(String query, int type) {
        if (query == null || query.trim().isEmpty()) {
            return;
        }
        String text = query.trim();
        for (int i = history.size() - 1; i >= 0; i--) {
            HistoryEntry entry = history.get(i);
            if (entry.type == type && entry.query.equalsIgnoreCase(text)) {
                history.remove(i);
            }
        }
        history.add(0, new HistoryEntry(text, type));
        while (history.size() > MAX_HISTORY) {
            history.remove(history.size() - 1);
        }
    }

    /**
     * At most limit past queries of the given type that start with query (all of them for an
     * empty query), newest first.
     */
    public synchronized List<HistoryEntry> getHistory(String query, int limit, int type) {
        String prefix = query != null ? query.trim().toLowerCase(Locale.getDefault()) : "";
        List<HistoryEntry> found = new ArrayList<>();
        for (HistoryEntry entry : history) {
            if (found.size() >= limit) {
                break;
            }
            if (entry.type == type && entry.query.toLowerCase(Locale.getDefault()).startsWith(prefix)) {
                found.add(entry);
            }
        }
        return found;
    }

    /**
     * Local suggestions: past queries that start with query and are longer than it, as
     * recommendations, at most limit of them.
     */
    public am.v_2<List<SearchApi.Recommendation>> getSuggestions(final String query, final int limit) {
        return new nm.k_2<>(new Callable<List<SearchApi.Recommendation>>() {
            @Override
            public List<SearchApi.Recommendation> call() {
                List<SearchApi.Recommendation> suggestions = new ArrayList<>();
                String text = query != null ? query.trim() : "";
                for (HistoryEntry entry : getHistory(text, MAX_HISTORY, HistoryEntry.TYPE_QUERY)) {
                    if (suggestions.size() >= limit) {
                        break;
                    }
                    if (entry.query.length() > text.length()) {
                        SearchApi.Recommendation recommendation = new SearchApi.Recommendation();
                        recommendation.text = entry.query;
                        suggestions.add(recommendation);
                    }
                }
                return suggestions;
            }
        }, 1);
    }
}
