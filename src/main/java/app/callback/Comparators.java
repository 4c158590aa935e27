/*
 * Compares pairs of objects for sorting, with the ordering chosen by the integer kind fixed at
 * construction. Each branch of compare casts both arguments to the type its kind expects and then
 * either orders them by one field or, for kinds 0 and 1, delegates to a static helper. Passing
 * objects of another type makes the cast throw ClassCastException. Kind 10 and any kind without
 * its own case fall to the default branch, which is the only non-delegating branch that tolerates
 * null elements.
 */
package app.callback;

import bo.app.j6_2;
import bo.app.r4_2;

import buffers.ByteArrays;

import com.appboy.models.cards.Card;
import com.appboy.ui.contentcards.handlers.DefaultContentCardsUpdateHandler;
import app.catalog3.Country;
import com.evsanor.dravino.android.core.catalog.IssueDateInfo;
import com.evsanor.dravino.android.reading.seltanix.model.Collection;

import entries.KeyedEntry;

import app.callbacks.LibraryItemHolder;

import model.CountedItem;
import model.TimedItem;

import ordering.NullableOrder;

import parsing.IndexedMatch;
import parsing.MatchPatterns;

import reportfiles.ReportPersistence;

import sorting.SortableEntry;

import java.io.File;
import java.nio.charset.Charset;
import java.util.Comparator;
import java.util.regex.Pattern;

/**
 * One shared instance exists per kind. Kinds 2, 5, 6, 7 and 11 sort in descending order by
 * swapping their arguments. The others sort ascending or delegate.
 */
public final class Comparators implements Comparator {
    /**
     * Selects the branch in compare and never changes after construction, so a shared instance
     * always applies the same ordering.
     */
    public final int kind;
    /**
     * Shared instances, one per kind; the constructor is public, so other kinds can be built, and
     * those fall into the default branch.
     */
    public static final Comparators KIND_0 = new Comparators(0);
    public static final Comparators KIND_1 = new Comparators(1);
    public static final Comparators KIND_2 = new Comparators(2);
    public static final Comparators KIND_3 = new Comparators(3);
    public static final Comparators KIND_4 = new Comparators(4);
    public static final Comparators KIND_5 = new Comparators(5);
    public static final Comparators KIND_6 = new Comparators(6);
    public static final Comparators KIND_7 = new Comparators(7);
    public static final Comparators KIND_8 = new Comparators(8);
    public static final Comparators KIND_9 = new Comparators(9);
    public static final Comparators KIND_10 = new Comparators(10);
    // Countries with more titles first (banner filters).
    public static final Comparators COUNTRY_ORDER = new Comparators(11);

    public Comparators(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object o, Object o1) {
        switch (this.kind) {
            case 0:
                return j6_2.a((r4_2) o, (r4_2) o1);
            case 1:
                return DefaultContentCardsUpdateHandler.a((Card) o, (Card) o1);
            case 2: {
                File file = (File) o;
                File file1 = (File) o1;
                Charset charset = ReportPersistence.CHARSET;
                // Descending by file name using String.compareTo, which compares UTF-16 code
                // units: for names "9" and "10", "9" sorts first because '9' is greater than '1'.
                return file1.getName().compareTo(file.getName());
            }
            case 3: {
                SortableEntry first = (SortableEntry) o;
                SortableEntry second = (SortableEntry) o1;
                return first.sortKey.compareTo(second.sortKey);
            }
            case 4: {
                TimedItem first = (TimedItem) o;
                TimedItem second = (TimedItem) o1;
                return NullableOrder.compare(first.sortValue, second.sortValue);
            }
            case 5: {
                IssueDateInfo info = (IssueDateInfo) o;
                return ((IssueDateInfo) o1).date.compareTo(info.date);
            }
            case 6: {
                KeyedEntry first = (KeyedEntry) o;
                KeyedEntry second = (KeyedEntry) o1;
                byte[] bytes = ByteArrays.BYTES;
                return second.key().compareTo(first.key());
            }
            // Integer.compare avoids the overflow a subtraction would hit, for example with counts
            // Integer.MIN_VALUE and 1.
            case 7: {
                CountedItem first = (CountedItem) o;
                CountedItem second = (CountedItem) o1;
                // Larger counts first.
                return Integer.compare(second.count, first.count);
            }
            case 8: {
                LibraryItemHolder first = (LibraryItemHolder) o;
                LibraryItemHolder second = (LibraryItemHolder) o1;
                // Issues are ordered by title, ascending and case-sensitive.
                return first.item.title.compareTo(second.item.title);
            }
            case 9: {
                Collection collection = (Collection) o;
                Collection collection1 = (Collection) o1;
                // Case-sensitive, so "Zoo" sorts before "apple" because uppercase code units are
                // smaller.
                return collection.name.compareTo(collection1.name);
            }
            case 11:
                // For counts 5 and 12, Integer.compare(12, 5) returns 1, so the country with 12
                // sorts first; equal counts return 0.
                return Integer.compare(((Country) o1).count, ((Country) o).count);
            default: {
                IndexedMatch first = (IndexedMatch) o;
                IndexedMatch second = (IndexedMatch) o1;
                Pattern pattern = MatchPatterns.PATTERN;
                // Null entries sort before non-null ones.
                if (first == null && second != null) {
                    return -1;
                }
                if (first != null && second == null) {
                    return 1;
                }
                if (first == null && second == null) {
                    return 0;
                }
                // Both are non-null here and sort ascending by index, so index 3 comes before
                // index 7.
                return Integer.compare(first.index, second.index);
            }
        }
    }
}
