package comments;

import com.evsanor.dravino.android.core.Service;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import pages.PageEntry;

/**
 * A page set of an issue on a service: its id, its pages (the first names the issue), the page
 * numbers it covers and the ids of the items (collections, comments) attached to it.
 */
public class CommentsTarget {

    public final String id;
    public final Service service;
    public final List<PageEntry> pages = new ArrayList<>();
    public final Set<Integer> selectedPages = new HashSet<>();
    public final Set items = new HashSet<>();
    // The user key of the set's owner, when the server names one.
    public String key;

    public CommentsTarget(String id, Service service) {
        this.id = id;
        this.service = service;
    }

    // True when the set holds every one of the given page numbers.
    public boolean containsPages(Set<Integer> pageNumbers) {
        return pageNumbers != null && selectedPages.containsAll(pageNumbers);
    }

    /**
     * Replaces the attached items with the ones the server returned for this set; null clears them.
     */
    public void setComments(Set comments) {
        items.clear();
        if (comments != null) {
            items.addAll(comments);
        }
    }
}
