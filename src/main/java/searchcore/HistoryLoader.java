package searchcore;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Loads the local search history for a query: at most limit entries of the given type, newest
 * first.
 */
public class HistoryLoader implements Callable<List<HistoryEntry>> {
    public final SearchService searchService;
    public final String query;
    public final int limit;
    public final int type;

    public HistoryLoader(SearchService searchService, String query, int limit, int type) {
        this.searchService = searchService;
        this.query = query;
        this.limit = limit;
        this.type = type;
    }

    @Override
    public List<HistoryEntry> call() {
        return searchService.getHistory(query, limit, type);
    }
}
