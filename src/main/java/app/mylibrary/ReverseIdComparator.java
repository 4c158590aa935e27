package app.mylibrary;

import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;

import java.util.Comparator;

// Orders items by descending issueId
public final class ReverseIdComparator<T> implements Comparator {
    @Override
    public final int compare(final Object a, final Object b) {
        // Passes b before a, the reverse of the compare arguments.
        return dn.a_2.a(((MyLibraryItem) b).issueId,
                ((MyLibraryItem) a).issueId);
    }
}
