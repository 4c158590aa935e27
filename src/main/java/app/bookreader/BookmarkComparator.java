package app.bookreader;

import com.evsanor.dravino.android.publications.books.model.BookSingleBookmark;
import io.jalbetix.androidsdk.publication.Location;
import io.jalbetix.androidsdk.publication.Locator;
import java.util.Comparator;

/**
 * Orders bookmarks by the position of the locator that bn.q_2.Q picks from each. A bookmark with no
 * locator or location is compared with a null key.
 */
public final class BookmarkComparator<T> implements Comparator {
    @Override
    public final int compare(Object o, Object o1) {
        Locator locator = bn.q_2.Q(((BookSingleBookmark) o).locators);
        Integer num2 = null;
        Integer num;
        Location location;
        if (locator != null && (location = locator.getLocations()) != null) {
            num = location.getPosition();
        } else {
            num = null;
        }
        Locator locator2 = bn.q_2.Q(((BookSingleBookmark) o1).locators);
        if (locator2 != null) {
            Location location2 = locator2.getLocations();
            if (location2 != null) {
                num2 = location2.getPosition();
            }
        }
        return dn.a_2.a(num, num2);
    }
}
