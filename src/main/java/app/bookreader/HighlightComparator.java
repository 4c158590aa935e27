/*
 * Orders highlights by their date field. The arguments are swapped in the comparison, so later
 * dates come first; getHighlights uses this order.
 */
package app.bookreader;

import com.evsanor.dravino.android.publications.books.model.BookSingleHighlight;
import java.util.Comparator;

public final class HighlightComparator<T> implements Comparator {
    // Sorts in descending order.
    @Override
    public final int compare(Object o, Object o1) {
        return kotlin.comparisons.ComparisonsKt.compareValues(((BookSingleHighlight) o1).date, ((BookSingleHighlight) o).date);
    }
}
