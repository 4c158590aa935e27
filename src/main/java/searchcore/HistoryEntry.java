package searchcore;

/**
 * One past search query, from the server's search history or the local SearchService.
 */
public class HistoryEntry {

    /** Kind of a query typed into the search field. */
    public static final int TYPE_QUERY = 1;

    public String query;
    public int type;

    public HistoryEntry() {
    }

    public HistoryEntry(String query, int type) {
        this.query = query;
        this.type = type;
    }
}
