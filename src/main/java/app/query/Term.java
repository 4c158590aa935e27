package app.query;

/**
 * A past search term the server keeps for the user, shown as a history row of the search
 * suggestions.
 */
public final class Term {
    public final String value;

    public Term(String value) {
        this.value = value;
    }
}
