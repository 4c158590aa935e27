package common.app.shared.core.library;

import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;

import java.util.Comparator;
import java.util.Date;

import app.reader.mobile.shared.core.model.LibraryItem;

/**
 * The order of a library list: by when the issue came into the library, newest first (then by
 * issue date, newest first).
 */
public class LibrarySort implements Comparator<LibraryItem> {

    public enum Field {
        OrderDate
    }

    public final Field field;

    public LibrarySort(Field field) {
        this.field = field;
    }

    @Override
    public int compare(LibraryItem lhs, LibraryItem rhs) {
        MyLibraryItem left = lhs.item;
        MyLibraryItem right = rhs.item;
        if (left == null || right == null) {
            return left == null ? (right == null ? 0 : 1) : -1;
        }
        int order = newestFirst(left.startTime, right.startTime);
        return order != 0 ? order : newestFirst(left.issueDate, right.issueDate);
    }

    /** The later date first; a missing date sorts last. */
    private static int newestFirst(Date left, Date right) {
        if (left == null || right == null) {
            return left == null ? (right == null ? 0 : 1) : -1;
        }
        return right.compareTo(left);
    }
}
