/*
 * Builds the ordered list of banner filter keys on a worker thread, because it runs database
 * queries and blocks on profile lookups. Type-1 keys come first: one per publication type found
 * under the caller's filter, sorted by localized name, then an optional books key, then a
 * free-titles key for unsubscribed users. Type-2 keys follow, one per candidate country, and each
 * is kept only when its own catalog count is positive. Every key carries its own clone of the
 * filter, so the only change the caller's filter sees is its cleared selection.
 */
package banner;

import android.content.Context;
import android.database.Cursor;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import app.catalog3.Country;

import app.catalog.db.CountryNameComparator;
import app.catalog.db.LocalizedNameComparator;
import app.catalog.db.CatalogQueryBuilder;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.catalog.CatalogItem;
import com.evsanor.dravino.android.core.catalog.NewspaperFilter;

import app.data.TaskExecutorBase;

import app.di3.AppComponent2;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import logging.Logger2;

import issues.repository.UserProfileRepository;

import app.common.ShareInfo;

import app.callback.Comparators;

public class BannerDataBuilder {

    /**
     * isSubscribed only decides whether the free key is built. isBookEnabled only matters when no
     * publication type is set, because the books key lives inside that branch.
     */
    @WorkerThread
    public static List<CacheKey> buildBannerFilters(boolean isSubscribed, NewspaperFilter filter,
                                                    UserProfileRepository userProfileRepository, boolean isBookEnabled) {

        ArrayList<CacheKey> result = new ArrayList<>(3);

        CatalogQueryBuilder newspaperProvider;

        // This is cleared before any clone is taken, so every key's filter also starts with no
        // selection, and the caller's object keeps the change.
        filter.selection = null;

        // Type keys are built only when the filter is not already narrowed to one publication
        // type. Otherwise the list starts with the free key or the countries.
        if (filter.publicationType == null) {
            newspaperProvider = AppComponent2.current().getNewspaperProvider();
            ArrayList<CatalogQueryBuilder.CatalogTypeCount> counts = new ArrayList<>();
            StringBuilder where = new StringBuilder(CatalogQueryBuilder.buildInClause(filter.getServiceIds(), "newspapers.service_id"));
            ArrayList<String> args = new ArrayList<>();
            newspaperProvider.appendFilterConditions(filter, where, args);
            // Counts distinct titles per publication type within the filter's services and
            // conditions. The bound arguments are gathered in the same call that extends the WHERE
            // text, so the two stay in step.
            Cursor cursor = TaskExecutorBase.query("SELECT newspapers.type, count(DISTINCT newspapers.cid) FROM newspapers WHERE "
                    + where + " GROUP BY newspapers.type", args.toArray(new String[args.size()]));
            if (cursor != null) {
                try {
                    while (cursor.moveToNext()) {
                        try {
                            // The column holds the type's name, as the catalog writes it.
                            counts.add(new CatalogQueryBuilder.CatalogTypeCount(CatalogItem.PublicationType.parse(cursor.getString(0)), cursor.getInt(1)));
                        } catch (Exception e) {
                            // a row that cannot be read is skipped
                        }
                    }
                } finally {
                    // Closing in finally releases the cursor even when reading a row throws.
                    cursor.close();
                }
            }
            // SECONDARY strength treats accented letters as different but ignores case, so two
            // names that differ only in capitals sort as equal.
            Collator collator = Collator.getInstance();
            collator.setStrength(Collator.SECONDARY);
            Collections.sort(counts, new LocalizedNameComparator(newspaperProvider, collator));

            for (CatalogQueryBuilder.CatalogTypeCount count : counts) {
                String str = count.item.getLocalizedName();
                CacheKey cacheKey = new CacheKey(1, str);
                cacheKey.filter = filter.clone();
                cacheKey.filter.publicationType = count.item;
                // The sort order is the title count from the query; for example, a type with 42
                // distinct titles gets sortOrder 42.
                cacheKey.sortOrder = count.count;
                cacheKey.filter.setTitle(str);
                // Only the Newspaper type maps to "newspapers". Every other type read from the
                // query gets "magazines".
                cacheKey.filter.setPath(count.item == CatalogItem.PublicationType.Newspaper ? "newspapers" : "magazines");
                result.add(cacheKey);
            }

            // The books key goes after the sorted type keys with sort order 0, because no count is
            // queried for books.
            if (isBookEnabled) {
                String str = CatalogItem.PublicationType.Book.getLocalizedName();

                CacheKey cacheKey = new CacheKey(1, str);
                cacheKey.filter = filter.clone();
                cacheKey.filter.publicationType = CatalogItem.PublicationType.Book;
                cacheKey.sortOrder = 0;
                cacheKey.filter.setTitle(str);
                cacheKey.filter.setPath("books");
                result.add(cacheKey);
            }
        }

        // The free key is built even when a publication type is set. Its clone keeps that type and
        // only switches the mode to Free.
        if (!isSubscribed) {
            NewspaperFilter freeFilter = filter.clone();
            freeFilter.mode = NewspaperFilter.Mode.Free;
            final int count = AppComponent2.current().getNewspaperProvider().count(freeFilter);
            // When there are no free titles in scope, the key is left out rather than shown empty.
            if (count > 0) {
                String freeStr = AppComponent2.current().appContext.getString(R.string.free_titles_20char_max);
                final CacheKey cacheKey = new CacheKey(1, freeStr);
                cacheKey.filter = freeFilter;
                cacheKey.sortOrder = count;
                cacheKey.filter.setTitle(freeStr);
                cacheKey.filter.setPath("free");
                result.add(cacheKey);
            }
        }

        // The set keeps insertion order and stores codes in lower case, so duplicates are dropped
        // and the first source to name a country fixes its place. The sources run in this order:
        // the analytics country, then each service's profile country, then the favourite-title
        // countries, then the device fallback.
        Set<String> countries = new LinkedHashSet<>();

        if (Country.isValid(AppComponent2.current().getAnalyticsManager().currentInfo.currentCountry)) {
            countries.add(AppComponent2.current().getAnalyticsManager().currentInfo.currentCountry.toLowerCase());
        }

        List<Service> services = AppComponent2.current().getStorageManager().getServices();
        for (Service service : services) {
            try {
                // blockingGet waits for each service's profile in turn. A failure for one service
                // is logged and the loop moves on to the next service.
                ShareInfo shareinfo = userProfileRepository.getUserProfile(service, false, false).blockingGet();
                if (shareinfo != null && Country.isValid(shareinfo.subject)) {
                    countries.add(shareinfo.subject.toLowerCase());
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger2.error("LocalStoreBannerDataBuilder", "Error getting user social profile: " + e.getMessage());
            }
        }

        newspaperProvider = AppComponent2.current().getNewspaperProvider();
        NewspaperFilter newspaperFilter =
                new NewspaperFilter(NewspaperFilter.Mode.Favorites);
        ArrayList<Country> countries2 = new ArrayList<>();
        // This join is scoped by the favourites filter's own services and conditions, not by the
        // caller's filter.
        StringBuilder countryWhere = new StringBuilder(CatalogQueryBuilder.buildInClause(newspaperFilter.getServiceIds(), "newspapers.service_id"));
        ArrayList<String> countryArgs = new ArrayList<>();
        newspaperProvider.appendFilterConditions(newspaperFilter, countryWhere, countryArgs);
        try {
            // Groups favourite titles by country, returning each country's ISO code, its name and
            // its distinct title count.
            Cursor cursor = TaskExecutorBase.query(" SELECT iso_code, name, count(distinct newspapers.cid) counter  FROM countries C  INNER JOIN newspapers ON newspapers.country_iso_code=C.iso_code WHERE "
                    + countryWhere + " GROUP BY iso_code", countryArgs.toArray(new String[countryArgs.size()]));
            if (cursor != null) {
                try {
                    int isoCodeIndex = cursor.getColumnIndex("iso_code");
                    int nameIndex = cursor.getColumnIndex("name");
                    int counterIndex = cursor.getColumnIndex("counter");
                    while (cursor.moveToNext()) {
                        countries2.add(new Country(cursor.getString(isoCodeIndex), cursor.getString(nameIndex),
                                cursor.getInt(counterIndex)));
                    }
                } finally {
                    cursor.close();
                }
                Collator collator = Collator.getInstance();
                collator.setStrength(Collator.SECONDARY);
                Collections.sort(countries2, new CountryNameComparator(newspaperProvider, collator));
            }
        } catch (Exception e) {
            // the favourite countries are left out when the query fails
        }
        // Collections.sort is stable, so this second sort by COUNTRY_ORDER keeps the name order
        // among countries it ranks as equal. It also runs on whatever rows were read before any
        // failure.
        Collections.sort(countries2, Comparators.COUNTRY_ORDER);


        for (Country country : countries2) {
            countries.add(country.code.toLowerCase());
        }

        // The device fallback is used only when no other source gave a country. It takes the
        // network country from the telephony service, or else the country of the current locale.
        if (countries.isEmpty()) {
            TelephonyManager tm = (TelephonyManager) AppComponent2.current().appContext.getSystemService(Context.TELEPHONY_SERVICE);
            // A missing telephony service yields an empty string, which falls through to the
            // locale.
            String tmCountry = (tm != null ? tm.getNetworkCountryIso() : "");
            if (TextUtils.isEmpty(tmCountry)) {
                tmCountry = AppComponent2.current().appContext.getResources().getConfiguration().locale.getCountry();
            }
            Country country = null;
            if (!TextUtils.isEmpty(tmCountry)) {
                country = new Country(0L, "Unknown", tmCountry.toLowerCase());
            }
            if (null != country) {
                countries.add(country.code.toLowerCase());
            }
        }
        for (String countryCode : countries) {
            // Empty codes are skipped.
            if (TextUtils.isEmpty(countryCode)) {
                continue;
            }

            // A country whose Country object has no name is skipped, since that name becomes the
            // key's title.
            Country country = new Country(countryCode, null, 0);
            if (TextUtils.isEmpty(country.name)) {
                continue;
            }

            CacheKey cacheKey = new CacheKey(2, country.name);
            cacheKey.filter = filter.clone();
            cacheKey.filter.country = country;

            cacheKey.filter.setTitle(country.name);
            // The path is "country." plus the code, for example "country.fr".
            cacheKey.filter.setPath(new StringBuilder("country.").append(country.code).toString());
            cacheKey.filter.setQuery(filter.query);

            // The count uses the clone with this country set, so a country with no titles in the
            // caller's scope gets 0 and is dropped.
            cacheKey.sortOrder = AppComponent2.current().getNewspaperProvider().count(cacheKey.filter);
            if (cacheKey.sortOrder > 0) {
                result.add(cacheKey);
            }
        }

        return result;
    }
}
