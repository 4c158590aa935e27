package core.app.main.base.library;

import android.text.TextUtils;

import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * What a My Library page lists, in the sort order: every issue, or those the search query picks.
 * A page opened from the filter panel has its publication's cid as the query (its cells then show
 * the date in the title's place).
 */
public class ListFilter {

    public enum SortOrder {
        /** Newest issue first. */
        OrderDate,
        Title
    }

    public SortOrder sortOrder;
    /** A publication's cid, or words of issue titles; null or empty for every issue. */
    public String searchQuery;

    public ListFilter(SortOrder sortOrder) {
        this.sortOrder = sortOrder;
    }

    public boolean matches(MyLibraryItem item) {
        if (item.isRemoved() || item.broken) {
            return false;
        }
        if (TextUtils.isEmpty(searchQuery) || searchQuery.equals(item.getCid()) || searchQuery.equals(item.parentCid)) {
            return true;
        }
        String title = item.getTitle();
        return title != null && title.toLowerCase(Locale.getDefault()).contains(searchQuery.toLowerCase(Locale.getDefault()));
    }

    /** The publication the page was opened for (the query it was made with). */
    public String getCid() {
        return searchQuery;
    }

    /** The items that match, sorted. */
    public List<MyLibraryItem> apply(Collection<MyLibraryItem> items) {
        List<MyLibraryItem> result = new ArrayList<>();
        for (MyLibraryItem item : items) {
            if (matches(item)) {
                result.add(item);
            }
        }
        Collections.sort(result, comparator());
        return result;
    }

    public Comparator<MyLibraryItem> comparator() {
        if (sortOrder == SortOrder.Title) {
            return (a, b) -> {
                String left = a.getTitle() == null ? "" : a.getTitle();
                String right = b.getTitle() == null ? "" : b.getTitle();
                int byTitle = left.compareToIgnoreCase(right);
                return byTitle != 0 ? byTitle : compareDates(b.getIssueDate(), a.getIssueDate());
            };
        }
        return (a, b) -> compareDates(b.getIssueDate(), a.getIssueDate());
    }

    static int compareDates(Date left, Date right) {
        if (left == null || right == null) {
            return left == null ? (right == null ? 0 : -1) : 1;
        }
        return left.compareTo(right);
    }
}
