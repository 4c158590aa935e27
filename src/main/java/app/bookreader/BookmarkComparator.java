package app.bookreader;

import com.evsanor.dravino.android.publications.books.model.BookSingleBookmark;
import io.jalbetix.androidsdk.publication.Location;
import io.jalbetix.androidsdk.publication.Locator;
import java.util.Comparator;

/**
 * Orders bookmarks by the position of the first locator of each. A bookmark with no
 * locator or location is compared with a null key.
 */
public final class BookmarkComparator<T> implements Comparator {
    @Override
    public final int compare(Object o, Object o1) {
        Locator locator = kotlin.collections.CollectionsKt.firstOrNull(((BookSingleBookmark) o).locations);
        Integer num2 = null;
        Integer num;
        Location location;
        if (locator != null && (location = locator.getLocations()) != null) {
            num = location.getPosition();
        } else {
            num = null;
        }
        Locator locator2 = kotlin.collections.CollectionsKt.firstOrNull(((BookSingleBookmark) o1).locations);
        if (locator2 != null) {
            Location location2 = locator2.getLocations();
            if (location2 != null) {
                num2 = location2.getPosition();
            }
        }
        return kotlin.comparisons.ComparisonsKt.compareValues(num, num2);
    }
}
