/*
 * Orders Country objects by name with a Collator, except that a country whose isoCode is "_i" is
 * placed ahead of the other.
 */
package app.catalog.db;

import app.catalog3.Country;

import java.text.Collator;
import java.util.Comparator;

public class CountryNameComparator implements Comparator {

    public final Collator collator;

    public CountryNameComparator(CatalogQueryBuilder queryBuilder, Collator collator) {
        this.collator = collator;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        Country left = (Country) lhs;
        Country right = (Country) rhs;

        // The "_i" check runs before any collation, so an "_i" entry on the left returns -1 no
        // matter what its name is, for example against "Albania".
        if ("_i".equals(left.isoCode)) return -1;
        if ("_i".equals(right.isoCode)) return 1;

        return collator.compare(left.name, right.name);
    }
}
