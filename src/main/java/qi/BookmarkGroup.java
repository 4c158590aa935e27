package qi;

import java.util.HashSet;
import java.util.Set;

/**
 * The bookmarks of a document that belong to a set of pages.
 */
public final class BookmarkGroup {

    public final Set<Integer> pages = new HashSet<>();
    public final Set<Bookmark> items = new HashSet<>();

    // True when the group covers any of the given page numbers.
    public boolean containsPages(Set<Integer> pageNumbers) {
        for (Integer page : pageNumbers) {
            if (pages.contains(page)) {
                return true;
            }
        }
        return false;
    }
}
