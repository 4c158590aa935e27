package sort;

import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;

import java.util.Comparator;
import java.util.Date;

/**
 * Orders library items by issue date: kind 1 puts the newest issue first (the order downloads
 * run in), any other kind the oldest. Items without a date come last; equal dates keep their order.
 */
public final class LibraryItemComparator implements Comparator<MyLibraryItem> {
    public final int kind;

    public LibraryItemComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(MyLibraryItem first, MyLibraryItem second) {
        Date a = first == null ? null : first.getIssueDate();
        Date b = second == null ? null : second.getIssueDate();
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : 1) : -1;
        }
        return kind == 1 ? b.compareTo(a) : a.compareTo(b);
    }
}
