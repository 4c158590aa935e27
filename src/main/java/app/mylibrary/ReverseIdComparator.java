/*
 * Casts both arguments to MyLibraryItem, so it suits only lists of such items.
 */
package app.mylibrary;

import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;

import java.util.Comparator;
import kotlin.comparisons.ComparisonsKt;

// Orders items by descending issueId
public final class ReverseIdComparator<T> implements Comparator {
    /**
     * Example: ids 5 and 9 compare positive, so 9 sorts before 5.
     */
    @Override
    public final int compare(final Object a, final Object b) {
        return ComparisonsKt.compareValues(((MyLibraryItem) b).issueId,
                ((MyLibraryItem) a).issueId);
    }
}
