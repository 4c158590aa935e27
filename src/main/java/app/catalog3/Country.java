package app.catalog3;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.Locale;

/**
 * A country of the catalog: its ISO code, display name and, in filter lists, how many titles it
 * holds. lastUpdateTime carries the service id the row was written for.
 */
public class Country extends CatalogBase {

    public final String isoCode;
    // The same ISO code, under the name the filter adapters read.
    public final String code;
    public final String name;
    public int count;

    public Country(long lastUpdateTime, String name, String isoCode) {
        this.lastUpdateTime = lastUpdateTime;
        this.name = name;
        this.isoCode = isoCode;
        this.code = isoCode;
    }

    /**
     * Without a name, the country's name in the device language is taken from its ISO code (null
     * for a code that names no country).
     */
    public Country(String isoCode, String name, int count) {
        this.isoCode = isoCode;
        this.code = isoCode;
        this.name = name != null ? name : displayName(isoCode);
        this.count = count;
    }

    public static String displayName(String isoCode) {
        if (!isValid(isoCode)) {
            return null;
        }
        return new Locale("", isoCode.toUpperCase(Locale.US)).getDisplayCountry();
    }

    /**
     * True for a two-letter ISO 3166 country code, in either case.
     */
    public static boolean isValid(String code) {
        if (TextUtils.isEmpty(code) || code.length() != 2) {
            return false;
        }
        return Arrays.asList(Locale.getISOCountries()).contains(code.toUpperCase(Locale.US));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Country)) return false;
        Country other = (Country) o;
        return isoCode != null ? isoCode.equals(other.isoCode) : other.isoCode == null;
    }

    @Override
    public int hashCode() {
        return isoCode != null ? isoCode.hashCode() : 0;
    }

    @Override
    public String toString() {
        return name != null ? name : String.valueOf(isoCode);
    }
}
