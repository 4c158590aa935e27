package app.callback;

import bo.app.j6_2;
import bo.app.r4_2;

import com.appboy.models.cards.Card;
import com.appboy.ui.contentcards.handlers.DefaultContentCardsUpdateHandler;
import com.evsanor.dravino.android.core.catalog.IssueDateInfo;
import com.evsanor.dravino.android.reading.seltanix.model.Collection;

import issues.IssueItem;

import java.util.Comparator;

/**
 * One shared instance exists per kind. Kind 5 sorts in descending order by swapping its
 * arguments. The others sort ascending or delegate.
 */
public final class Comparators implements Comparator {
    public final int kind;
    public static final Comparators KIND_0 = new Comparators(0);
    public static final Comparators KIND_1 = new Comparators(1);
    public static final Comparators KIND_5 = new Comparators(5);
    public static final Comparators KIND_8 = new Comparators(8);
    public static final Comparators KIND_9 = new Comparators(9);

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
            case 5: {
                IssueDateInfo info = (IssueDateInfo) o;
                // Arguments are swapped, so the latest date comes first.
                return ((IssueDateInfo) o1).date.compareTo(info.date);
            }
            case 8: {
                IssueItem first = (IssueItem) o;
                IssueItem second = (IssueItem) o1;
                // Issues are ordered by name, ascending and case-sensitive.
                return first.issue.name.compareTo(second.issue.name);
            }
            default: {
                // Kind 9.
                Collection collection = (Collection) o;
                Collection collection1 = (Collection) o1;
                return collection.name.compareTo(collection1.name);
            }
        }
    }
}
