package app.books.state;

import java.util.List;

/**
 * The books of the catalog grouped by category, with the search aggregates when the server sent
 * them.
 */
public final class BooksByCategory {
    public final List<CategoryBooks> categories;
    public final BookAggregates aggregates;

    public BooksByCategory(List<CategoryBooks> categories, BookAggregates aggregates) {
        this.categories = categories;
        this.aggregates = aggregates;
    }

    /**
     * Bit 2 of defaults leaves the aggregates null.
     */
    public BooksByCategory(List<CategoryBooks> categories, BookAggregates aggregates, int defaults) {
        this(categories, (defaults & 2) != 0 ? null : aggregates);
    }

    @Override
    public String toString() {
        return "BooksByCategory(categories=" + categories + ", aggregates=" + aggregates + ')';
    }
}
