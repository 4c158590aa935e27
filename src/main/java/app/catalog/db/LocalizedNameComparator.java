/*
 * Orders CatalogTypeCount entries by their item's localized name using the supplied Collator, so
 * sorting follows the collator's locale rules. Any other element type fails the cast with a
 * ClassCastException.
 */
package app.catalog.db;

import java.text.Collator;
import java.util.Comparator;

public class LocalizedNameComparator implements Comparator {

    public final Collator collator;

    public LocalizedNameComparator(CatalogQueryBuilder queryBuilder, Collator collator) {
        this.collator = collator;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        CatalogQueryBuilder.CatalogTypeCount left = (CatalogQueryBuilder.CatalogTypeCount) lhs;
        CatalogQueryBuilder.CatalogTypeCount right = (CatalogQueryBuilder.CatalogTypeCount) rhs;

        return collator.compare(left.item.getLocalizedName(), right.item.getLocalizedName());
    }
}
