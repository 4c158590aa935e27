/*
 * Reads and writes the local catalog: the newspapers table and the category and country tables it
 * joins, mapped to and from CatalogItem. Each list or count query builds the same WHERE fragment.
 * It starts with the service condition from buildInClause. appendFilterConditions then adds " AND
 * …" clauses and fills a positional argument list in step with the "?" markers. Each query wraps
 * the fragment in its own SELECT. Lookups by cid go through findCatalogItem, which takes the
 * newest row by date_latest. The Single and Observable methods defer that lookup until they are
 * subscribed to. readItem and insert convert rows, and both keep the service id in
 * CatalogItem.lastUpdateTime.
 */
package app.catalog.db;

import android.database.ContentObserver;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.catalog3.Category;
import app.catalog3.CategoryList;
import app.catalog3.Country;
import app.common.NullableValue;
import app.common.ServiceRegistry;
import app.data.TaskExecutorBase;
import app.di3.AppComponent2;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.catalog.CatalogItem;
import com.evsanor.dravino.android.core.catalog.NewspaperFilter;
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import logging.Logger2;
import io.reactivex.internal.operators.single.SingleFromCallable;

/**
 * The local catalog: reads the titles that the catalog update wrote into the newspapers table
 * (and its category and country tables) as CatalogItems, by NewspaperFilter.
 */
public class CatalogQueryBuilder {

    public final ServiceRegistry serviceCache;

    public CatalogQueryBuilder(ServiceRegistry serviceCache) {
        this.serviceCache = serviceCache;
    }

    /**
     * A publication type and how many titles of it a filter matches.
     */
    public static final class CatalogTypeCount {
        public final CatalogItem.PublicationType item;
        /**
         * Counted as distinct cids by getSections, so a title stored with several issue rows
         * counts once.
         */
        public final int count;

        public CatalogTypeCount(CatalogItem.PublicationType item, int count) {
            this.item = item;
            this.count = count;
        }
    }

    /**
     * Newest issue first; titles without an issue date last.
     */
    public static final class DateSort implements Comparator<CatalogItem> {
        @Override
        public int compare(CatalogItem lhs, CatalogItem rhs) {
            Date left = lhs.issueDate;
            Date right = rhs.issueDate;
            // A null date sorts after any dated item, and two null dates compare equal.
            if (left == null) return right == null ? 0 : 1;
            if (right == null) return -1;
            // The arguments are swapped so later dates come first. For example, an item dated the
            // 9th sorts before one dated the 5th.
            return right.compareTo(left);
        }
    }

    public static final class TitleSort implements Comparator<CatalogItem> {
        /**
         * Collator.getInstance uses the default locale, so titles order by its language rules
         * rather than by character codes.
         */
        private final Collator collator = Collator.getInstance();

        @Override
        public int compare(CatalogItem lhs, CatalogItem rhs) {
            return collator.compare(lhs.getSortKeyOrEmpty(), rhs.getSortKeyOrEmpty());
        }
    }

    /**
     * "column IN (?,?,…)" over the ids, written out as numbers (ids are longs); "1" when there are
     * none, so the condition matches every row.
     */
    public static String buildInClause(List<Long> ids, String column) {
        // With no ids the clause is "1", which is always true, so no service restriction applies.
        if (ids == null || ids.isEmpty()) {
            return "1";
        }
        // For ids [3, 7] and column "x" this builds "x IN (3,7)". The ids are written in as
        // numbers rather than bound, so this clause adds nothing to any argument list and the "?"
        // markers that follow stay aligned with their values.
        StringBuilder sb = new StringBuilder(column).append(" IN (");
        for (int i = 0; i < ids.size(); i++) {
            if (i > 0) sb.append(',');
            sb.append(ids.get(i).longValue());
        }
        return sb.append(')').toString();
    }

    public static String serviceFilter(Long[] serviceIds) {
        // An empty array gives "1", the same as an empty list.
        return buildInClause(java.util.Arrays.asList(serviceIds), "newspapers.service_id");
    }

    private static String serviceFilter(NewspaperFilter filter) {
        // This is the clause every filter query starts its WHERE with, before
        // appendFilterConditions adds anything.
        return buildInClause(filter.getServiceIds(), "newspapers.service_id");
    }

    /**
     * Adds the filter's conditions (after the service condition already in where) and their
     * values to args.
     */
    public void appendFilterConditions(NewspaperFilter filter, StringBuilder where, List<String> args) {
        // Matches the title itself or any row whose parent_cid is it. The cid is bound twice
        // because there are two markers.
        if (!TextUtils.isEmpty(filter.cid)) {
            where.append(" AND (newspapers.cid=? OR newspapers.parent_cid=?)");
            args.add(filter.cid);
            args.add(filter.cid);
        }
        // a title's supplements (its newspaper_supplement rows), and its regional editions: the titles
        // whose parent_cid it is that are not its supplements; of the title's own service (lastUpdateTime)
        CatalogItem parent = filter.newspaper != null ? filter.newspaper : filter.regionalEditionsOf;
        // Uses newspaper when both are set. lastUpdateTime carries the service id that readItem
        // stored there. For example, 12 appends "AND newspapers.service_id=?" with the argument
        // "12". A negative value adds no service condition.
        if (parent != null && parent.lastUpdateTime >= 0) {
            where.append(" AND newspapers.service_id=?");
            args.add(String.valueOf(parent.lastUpdateTime));
        }
        if (filter.newspaper != null) {
            where.append(" AND newspapers.cid IN (SELECT S.cid FROM newspaper_supplement S WHERE S.parent_cid=? AND S.service_id=newspapers.service_id)");
            args.add(filter.newspaper.cid);
        }
        if (filter.regionalEditionsOf != null) {
            where.append(" AND newspapers.parent_cid=? AND newspapers.cid NOT IN (SELECT S.cid FROM newspaper_supplement S"
                    + " WHERE S.parent_cid=newspapers.parent_cid AND S.service_id=newspapers.service_id)");
            args.add(filter.regionalEditionsOf.cid);
        }
        if (filter.cids != null && !filter.cids.isEmpty()) {
            // Cids are strings, so they are bound through appendInArgs rather than written in the
            // way buildInClause writes ids.
            appendInArgs(where, "newspapers.cid", filter.cids, args);
        }
        if (!TextUtils.isEmpty(filter.query)) {
            where.append(" AND newspapers.title LIKE ?");
            // The query is wrapped in % so it matches anywhere in the title. SQLite's LIKE ignores
            // case for ASCII letters by default.
            args.add("%" + filter.query + "%");
        }
        // A country whose iso code is empty adds no condition.
        if (filter.country != null && !TextUtils.isEmpty(filter.country.isoCode)) {
            where.append(" AND newspapers.country_iso_code=?");
            args.add(filter.country.isoCode);
        }
        if (filter.publicationType != null) {
            where.append(" AND newspapers.type=?");
            // Types are compared by enum name, the form insert writes into the type column.
            args.add(filter.publicationType.name());
        }
        if (filter.category != null) {
            where.append(" AND newspapers.cid IN (SELECT newspaper_cid FROM newspapers_to_categories WHERE category_name=?)");
            args.add(filter.category.name);
        }
        // A main title has no parent, an empty parent, or itself as parent.
        if (filter.mainCidsOnly) {
            where.append(" AND (newspapers.parent_cid IS NULL OR newspapers.parent_cid='' OR newspapers.parent_cid=newspapers.cid)");
        }
        // Without a mode, the conditions above are the whole filter.
        if (filter.mode == null) {
            return;
        }
        switch (filter.mode) {
            case Free:
                where.append(" AND newspapers.is_free=1");
                break;
            case Featured:
                where.append(" AND newspapers.title_is_featured=1");
                break;
            case FeaturedByHotSpot:
                // "AND 0" makes the WHERE false, so an empty hot-spot list yields no titles
                // instead of dropping the condition and matching every title.
                if (filter.hotSpotCids == null || filter.hotSpotCids.isEmpty()) {
                    where.append(" AND 0");
                } else {
                    appendInArgs(where, "newspapers.cid", filter.hotSpotCids, args);
                }
                break;
            case Favorites:
                where.append(" AND newspapers.is_favorite=1");
                break;
            case Recently:
                where.append(" AND newspapers.cid IN (SELECT CID FROM my_library_recent_orders)");
                break;
            case Downloaded: {
                List<String> cids = new ArrayList<>();
                // The cids come from the My Library items present when the query is built. Items
                // without a cid are left out.
                for (MyLibraryItem item : AppComponent2.current().getMyLibrary().getItems()) {
                    if (item.getCid() != null) cids.add(item.getCid());
                }
                // No downloaded cids means no match, by the same "AND 0" used for hot spots.
                if (cids.isEmpty()) {
                    where.append(" AND 0");
                } else {
                    appendInArgs(where, "newspapers.cid", cids, args);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * For ["a","b"] this appends " AND newspapers.cid IN (?,?)" and adds "a" then "b" to args.
     * Every caller checks that the list is non-empty first.
     */
    private static void appendInArgs(StringBuilder where, String column, List<String> values, List<String> args) {
        where.append(" AND ").append(column).append(" IN (");
        for (int i = 0; i < values.size(); i++) {
            where.append(i > 0 ? ",?" : "?");
            args.add(values.get(i));
        }
        where.append(')');
    }

    private String orderBy(NewspaperFilter filter) {
        // A missing or unlisted sort type falls back to the case-insensitive title order.
        if (filter.sortType == null) {
            return "newspapers.title COLLATE NOCASE";
        }
        switch (filter.sortType) {
            case Date:
                return "newspapers.date_latest DESC";
            case Rate:
                // Most counted titles come first, and the title breaks ties between equal
                // counters.
                return "newspapers.counter DESC, newspapers.title COLLATE NOCASE";
            case FeaturedOrder:
                return "newspapers.featured_order_num";
            default:
                return "newspapers.title COLLATE NOCASE";
        }
    }

    /**
     * The titles the filter matches, in its sort order; latestOnly keeps one row per cid (its
     * newest issue), limit caps the count.
     */
    public List<CatalogItem> load(NewspaperFilter filter, CancellationSignal cancellationSignal) {
        // The WHERE starts with the service clause (or "1"), so every " AND …" that
        // appendFilterConditions adds follows a complete condition.
        StringBuilder where = new StringBuilder(serviceFilter(filter));
        List<String> args = new ArrayList<>();
        appendFilterConditions(filter, where, args);
        // Columns that are not selected come back from readItem as null or 0, because its helpers
        // treat an absent column like a NULL one.
        String columns = filter.columns == null || filter.columns.isEmpty() ? "*" : TextUtils.join(",", filter.columns);
        String sql = "SELECT " + columns + " FROM newspapers WHERE " + where + " ORDER BY " + orderBy(filter)
                + (filter.limit != null && filter.limit > 0 && !filter.latestOnly ? " LIMIT " + filter.limit : "");
        List<CatalogItem> items = new ArrayList<>();
        SQLiteDatabase db = TaskExecutorBase.getDatabase();
        // Without a database the result is an empty list rather than an error.
        if (db == null) {
            return items;
        }
        // A LinkedHashMap keeps each cid at the position of its first row, so the result follows
        // the SQL order. Replacing a key's value does not move it.
        Map<String, CatalogItem> byCid = new LinkedHashMap<>();
        try (Cursor cursor = db.rawQuery(sql, args.toArray(new String[0]), cancellationSignal)) {
            while (cursor.moveToNext()) {
                CatalogItem item = readItem(cursor);
                if (filter.latestOnly) {
                    CatalogItem known = byCid.get(item.cid);
                    // A row is skipped when the kept row has a date and this row's date is missing
                    // or not later. For rows of cid A dated 5, 9 and 3, the row dated 9 replaces
                    // the one dated 5, and the row dated 3 is skipped. A kept row with no date is
                    // replaced by the next row.
                    if (known != null && known.issueDate != null
                            && (item.issueDate == null || !item.issueDate.after(known.issueDate))) {
                        continue;
                    }
                    byCid.put(item.cid, item);
                } else {
                    items.add(item);
                }
            }
        } catch (Exception e) {
            // Any failure, a cancellation through the signal included, is logged. The rows read
            // before it are still returned.
            Logger2.error("Catalog", e);
        }
        if (filter.latestOnly) {
            items.addAll(byCid.values());
            if (filter.limit != null && filter.limit > 0 && items.size() > filter.limit) {
                // The sublist is copied into a new list, so the result does not stay a view of the
                // longer list.
                items = new ArrayList<>(items.subList(0, filter.limit));
            }
        }
        return items;
    }

    public List<CatalogItem> search(NewspaperFilter filter, CancellationSignal cancellationSignal) {
        return load(filter, cancellationSignal);
    }

    public Single<List<CatalogItem>> query(final NewspaperFilter filter) {
        // load runs on the subscribing thread when the Single is subscribed to, without a
        // cancellation signal. loadNewspapers, getNewspapers and getPublications all return this.
        return Single.fromCallable(() -> load(filter, null));
    }

    public Single<List<CatalogItem>> loadNewspapers(NewspaperFilter filter) {
        return query(filter);
    }

    public Single<List<CatalogItem>> getNewspapers(NewspaperFilter filter) {
        return query(filter);
    }

    public Single<List<CatalogItem>> getPublications(NewspaperFilter filter) {
        return query(filter);
    }

    /**
     * Titles of the filter that are in My Library on this device.
     */
    public List<CatalogItem> getLocalItems(NewspaperFilter filter) {
        NewspaperFilter local = filter.clone();
        // Setting mode on the clone overrides any mode the filter had, so only cids present in My
        // Library match.
        local.mode = NewspaperFilter.Mode.Downloaded;
        return load(local, null);
    }

    public int count(NewspaperFilter filter) {
        StringBuilder where = new StringBuilder(serviceFilter(filter));
        List<String> args = new ArrayList<>();
        appendFilterConditions(filter, where, args);
        // Counts distinct cids, so several issue rows of one title count once.
        Cursor cursor = TaskExecutorBase.query("SELECT count(DISTINCT newspapers.cid) FROM newspapers WHERE " + where,
                args.toArray(new String[0]));
        // With no cursor the count is 0.
        if (cursor == null) {
            return 0;
        }
        try {
            return cursor.moveToNext() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * How many titles of each publication type the filter matches, by type name.
     */
    public List<CatalogTypeCount> getSections(NewspaperFilter filter) {
        StringBuilder where = new StringBuilder(serviceFilter(filter));
        List<String> args = new ArrayList<>();
        appendFilterConditions(filter, where, args);
        List<CatalogTypeCount> sections = new ArrayList<>();
        Cursor cursor = TaskExecutorBase.query("SELECT newspapers.type, count(DISTINCT newspapers.cid) FROM newspapers WHERE "
                + where + " GROUP BY newspapers.type", args.toArray(new String[0]));
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    // Each row pairs a type name, parsed back into its enum, with its distinct-cid
                    // count.
                    sections.add(new CatalogTypeCount(CatalogItem.PublicationType.parse(cursor.getString(0)), cursor.getInt(1)));
                }
            } finally {
                cursor.close();
            }
        }
        Collator collator = Collator.getInstance();
        Collections.sort(sections, new LocalizedNameComparator(this, collator));
        return sections;
    }

    /**
     * Categories that hold titles of the filter, each with its title count in itemCount.
     * withEmpty keeps categories without titles; featuredOnly keeps only those whose slug marks
     * them as featured.
     */
    public List<Category> getCategories(NewspaperFilter filter, boolean withEmpty, boolean featuredOnly) {
        StringBuilder where = new StringBuilder(serviceFilter(filter));
        List<String> args = new ArrayList<>();
        NewspaperFilter withoutCategory = filter.clone();
        // The category condition is dropped from the title conditions so each listed category gets
        // its own count. filter.category is used below instead to pick which categories are
        // listed.
        withoutCategory.category = null;
        appendFilterConditions(withoutCategory, where, args);
        // The filter's WHERE sits in the ON of the newspapers join. With withEmpty both joins are
        // LEFT, so categories without a matching title stay with a counter of 0. INNER joins drop
        // them. The C.service_id clause is written in as numbers, so args still lines up with the
        // markers inside the join.
        String sql = "SELECT C.id, C.service_id, C.name, C.display_name, C.slug, C.parent_name, C.category_order,"
                + " count(DISTINCT newspapers.cid) counter FROM categories C"
                + (withEmpty ? " LEFT" : " INNER") + " JOIN newspapers_to_categories NC ON NC.category_name=C.name"
                + (withEmpty ? " LEFT" : " INNER") + " JOIN newspapers ON newspapers.cid=NC.newspaper_cid AND " + where
                // the categories of the filter's services
                + " WHERE " + buildInClause(filter.getServiceIds(), "C.service_id")
                + (featuredOnly ? " AND C.slug LIKE 'featured%'" : "")
                + " GROUP BY C.name ORDER BY C.category_order, C.display_name";
        List<Category> categories = new ArrayList<>();
        Map<String, Category> byName = new HashMap<>();
        Map<Category, String> parents = new HashMap<>();
        Cursor cursor = TaskExecutorBase.query(sql, args.toArray(new String[0]));
        if (cursor == null) {
            return categories;
        }
        try {
            while (cursor.moveToNext()) {
                // Rows without a category name are skipped.
                if (cursor.isNull(2)) continue;
                Category category = new Category(cursor.getString(0), cursor.getString(2));
                // As with titles, lastUpdateTime carries the service_id.
                category.lastUpdateTime = cursor.getLong(1);
                if (!cursor.isNull(3)) category.title = cursor.getString(3);
                if (!cursor.isNull(4)) category.shortName = cursor.getString(4);
                category.order = cursor.getInt(6);
                category.itemCount = cursor.getInt(7);
                byName.put(category.name, category);
                if (!cursor.isNull(5)) parents.put(category, cursor.getString(5));
                // With a category in the filter, only its direct children (parent_name equal to
                // its name) are listed. Without one, every category is listed. A null parent_name
                // never equals a name.
                if (filter.category == null || filter.category.name.equals(cursor.getString(5))) {
                    categories.add(category);
                }
            }
        } finally {
            cursor.close();
        }
        // Parents are linked only after every row is read, because a parent may come after its
        // child in the category order. A parent missing from the results leaves parent null, and a
        // category named as its own parent is not linked.
        for (Map.Entry<Category, String> entry : parents.entrySet()) {
            Category parent = byName.get(entry.getValue());
            if (parent != entry.getKey()) {
                entry.getKey().parent = parent;
            }
        }
        // Main categories only apply when no category is selected. With a selected category the
        // list already holds just its children.
        if (filter.mainCategoriesOnly && filter.category == null) {
            List<Category> main = new ArrayList<>();
            for (Category category : categories) {
                if (category.parent == null) main.add(category);
            }
            return main;
        }
        return categories;
    }

    /**
     * Countries that hold titles of the filter, each with its title count, by name.
     */
    public List<Country> getCountries(NewspaperFilter filter) {
        StringBuilder where = new StringBuilder(serviceFilter(filter));
        List<String> args = new ArrayList<>();
        NewspaperFilter withoutCountry = filter.clone();
        // The country condition is dropped so every country is listed with its count under the
        // remaining conditions.
        withoutCountry.country = null;
        appendFilterConditions(withoutCountry, where, args);
        List<Country> countries = new ArrayList<>();
        Cursor cursor = TaskExecutorBase.query("SELECT C.iso_code, C.name, count(DISTINCT newspapers.cid) counter FROM countries C"
                + " INNER JOIN newspapers ON newspapers.country_iso_code=C.iso_code WHERE " + where
                + " GROUP BY C.iso_code", args.toArray(new String[0]));
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    countries.add(new Country(cursor.getString(0), cursor.getString(1), cursor.getInt(2)));
                }
            } finally {
                cursor.close();
            }
        }
        Collator collator = Collator.getInstance();
        // SECONDARY strength ignores case but still tells accented letters apart when ordering the
        // names.
        collator.setStrength(Collator.SECONDARY);
        Collections.sort(countries, new CountryNameComparator(this, collator));
        return countries;
    }

    /**
     * Languages of the filter's titles (the language_iso_code column), each with its title count, named in
     * the device's language.
     */
    public List<CategoryList> getCategoryLists(NewspaperFilter filter) {
        StringBuilder where = new StringBuilder(serviceFilter(filter));
        List<String> args = new ArrayList<>();
        appendFilterConditions(filter, where, args);
        List<CategoryList> languages = new ArrayList<>();
        Cursor cursor = TaskExecutorBase.query("SELECT newspapers.language_iso_code, count(DISTINCT newspapers.cid) FROM newspapers WHERE "
                + where + " AND newspapers.language_iso_code IS NOT NULL GROUP BY newspapers.language_iso_code", args.toArray(new String[0]));
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String code = cursor.getString(0);
                    // The code is named in the device's language, so "de" becomes "German" on an
                    // English device. A code Locale cannot name keeps the code as its title.
                    String name = new Locale(code).getDisplayLanguage();
                    languages.add(new CategoryList(code, TextUtils.isEmpty(name) ? code : name, cursor.getInt(1)));
                }
            } finally {
                cursor.close();
            }
        }
        final Collator collator = Collator.getInstance();
        // Sorted by the shown name, not by the code.
        Collections.sort(languages, (lhs, rhs) -> collator.compare(lhs.title, rhs.title));
        return languages;
    }

    /**
     * The newest stored row of the cid, of the service when one is given; null when there is none.
     */
    public CatalogItem findCatalogItem(Service service, String cid) {
        // An empty or null cid returns null without querying.
        if (TextUtils.isEmpty(cid)) {
            return null;
        }
        SQLiteDatabase db = TaskExecutorBase.getDatabase();
        // The cid matches regardless of case. A service narrows the match to rows with its
        // serviceId.
        String selection = service != null ? "cid=? COLLATE NOCASE AND service_id=?" : "cid=? COLLATE NOCASE";
        String[] args = service != null ? new String[]{cid, String.valueOf(service.serviceId)} : new String[]{cid};
        // Ordered by date_latest descending, so the first row, the only one read, is the newest
        // issue.
        Cursor cursor = TaskExecutorBase.queryWithTiming(db, "newspapers", null, selection, args, "date_latest DESC");
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToNext() ? readItem(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * The one-argument lookups below all pass no service, so they match the cid on any service.
     */
    public CatalogItem findCatalogItem(String cid) {
        return findCatalogItem(null, cid);
    }

    public CatalogItem findItem(Service service, String cid) {
        return findCatalogItem(service, cid);
    }

    public CatalogItem findItem(String cid) {
        return findCatalogItem(null, cid);
    }

    public CatalogItem findItemByCid(String cid) {
        return findCatalogItem(null, cid);
    }

    public CatalogItem getCatalogItem(String cid) {
        return findCatalogItem(null, cid);
    }

    public CatalogItem getItem(String cid) {
        return findCatalogItem(null, cid);
    }

    /**
     * The newest stored row of the cid, read when subscribed; the value is empty when there is none.
     */
    public Single<NullableValue<CatalogItem>> getNewspaper(final String cid) {
        // Null is wrapped in NullableValue because an RxJava 2 Single cannot emit null. The lookup
        // runs when subscribed, like in loadIssue.
        return new SingleFromCallable<>(() -> NullableValue.ofNullable(findCatalogItem(null, cid)));
    }

    public CatalogItem findNewspaper(String cid) {
        return findCatalogItem(null, cid);
    }

    public Single<NullableValue<CatalogItem>> loadIssue(final String cid) {
        return Single.fromCallable(() -> NullableValue.ofNullable(findCatalogItem(null, cid)));
    }

    /**
     * The stored title of the cid, on any service; empty when the catalog does not hold it.
     */
    public Single<NullableValue<CatalogItem>> loadByCid(final String cid) {
        return app.publication.tasks.Singles.of(Single.fromCallable(() -> NullableValue.ofNullable(findCatalogItem(null, cid))));
    }

    /**
     * The newest title whose cid is the given one (callers pass the cid as the issue's title), ignoring case.
     */
    public Single<NullableValue<CatalogItem>> loadByTitle(final String title) {
        return Single.fromCallable(() -> {
            // The value is compared to the cid column, ignoring case, and the newest row by
            // date_latest wins.
            Cursor cursor = TaskExecutorBase.queryWithTiming(TaskExecutorBase.getDatabase(), "newspapers", null,
                    "cid=? COLLATE NOCASE", new String[]{String.valueOf(title)}, "date_latest DESC");
            CatalogItem item = null;
            if (cursor != null) {
                try {
                    if (cursor.moveToNext()) item = readItem(cursor);
                } finally {
                    cursor.close();
                }
            }
            return NullableValue.ofNullable(item);
        });
    }

    /**
     * The cids the user follows, each once.
     */
    public java.util.Set<String> getFavorites() {
        // A LinkedHashSet keeps the cids in the order the query returns them.
        java.util.Set<String> cids = new java.util.LinkedHashSet<>();
        Cursor cursor = TaskExecutorBase.query("SELECT DISTINCT cid FROM newspapers WHERE is_favorite=1", new String[0]);
        if (cursor == null) {
            return cids;
        }
        try {
            while (cursor.moveToNext()) {
                cids.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return cids;
    }

    public Single<Boolean> isFavorite(final String cid) {
        return Single.fromCallable(() -> {
            CatalogItem item = findCatalogItem(null, cid);
            // isSpecial is the is_favorite flag that readItem maps, read from the cid's newest
            // row. A cid with no row is not a favorite.
            return item != null && item.isSpecial;
        });
    }

    /**
     * The stored title of the cid now and again each time the database reports a change.
     */
    public Observable<NullableValue<CatalogItem>> observePublication(final String cid) {
        return Observable.create(emitter -> {
            final AppComponent2 component = AppComponent2.current();
            // onChange is posted to the main looper, so each re-read after a change runs on the
            // main thread.
            ContentObserver observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
                @Override
                public void onChange(boolean selfChange) {
                    emitter.onNext(NullableValue.ofNullable(findCatalogItem(null, cid)));
                }
            };
            // Observes the helper's URI and everything below it (the true argument), the URI that
            // dbHelper's change notifications are expected to use.
            component.appContext.getContentResolver().registerContentObserver(component.dbHelper.getUri(), true, observer);
            // Disposing the subscription unregisters the observer, so the resolver stops holding
            // it.
            emitter.setCancellable(() -> component.appContext.getContentResolver().unregisterContentObserver(observer));
            // The first value is emitted after registering. A change during this read is then
            // reported again by onChange rather than lost.
            emitter.onNext(NullableValue.ofNullable(findCatalogItem(null, cid)));
        });
    }

    /**
     * Marks the cid's stored titles as followed or not (of the service when one is given) and
     * tells the observers of the catalog.
     */
    public void updateNewspaper(String cid, Service service, boolean favorite) {
        if (TextUtils.isEmpty(cid)) {
            return;
        }
        android.content.ContentValues values = new android.content.ContentValues();
        // The flag is stored as 1 or 0, the values the Favorites mode and getFavorites test for.
        values.put("is_favorite", favorite ? 1 : 0);
        String selection = service != null ? "cid=? COLLATE NOCASE AND service_id=?" : "cid=? COLLATE NOCASE";
        String[] args = service != null ? new String[]{cid, String.valueOf(service.serviceId)} : new String[]{cid};
        TaskExecutorBase.getDatabase().update("newspapers", values, selection, args);
        // Notifies through dbHelper, the helper whose URI observePublication watches.
        AppComponent2.current().dbHelper.notifyDataChanged();
    }

    public void deleteByServiceId(SQLiteDatabase db, long serviceId) {
        // Removes every row of the service, all issues of all its titles.
        db.delete("newspapers", "service_id=?", new String[]{String.valueOf(serviceId)});
    }

    /**
     * Writes one title row of a service, as the catalog update read it.
     */
    public static void insert(SQLiteDatabase db, long serviceId, CatalogItem item) {
        android.content.ContentValues values = new android.content.ContentValues();
        values.put("cid", item.cid);
        values.put("service_id", serviceId);
        values.put("title", item.title);
        // The type is stored by enum name, the form the type=? condition compares against.
        values.put("type", item.type != null ? item.type.name() : null);
        values.put("country_iso_code", item.region);
        values.put("language_iso_code", item.languageCode);
        values.put("parent_cid", item.parentCid);
        values.put("alias", item.alias);
        values.put("schedule", item.schedule);
        values.put("is_free", item.free ? 1 : 0);
        values.put("is_favorite", item.isSpecial ? 1 : 0);
        // A missing position is stored as a counter of 0, so such titles sort last under Rate.
        values.put("counter", item.position != null ? item.position : 0);
        // Dates are stored as epoch milliseconds, or NULL, which readItem turns back into a null
        // date.
        values.put("date_latest", item.issueDate != null ? item.issueDate.getTime() : null);
        values.put("date_activated", item.activationDate != null ? item.activationDate.getTime() : null);
        values.put("expunge_version", item.expungeVersion);
        values.put("layout_version", item.layoutVersion);
        values.put("radio_disabled", item.radioDisabled);
        values.put("issue_version", item.issueVersion);
        values.put("preview_width", item.previewWidth);
        values.put("preview_height", item.previewHeight);
        db.insert("newspapers", null, values);
    }

    /**
     * The current row of the cursor as a CatalogItem; lastUpdateTime holds the service id.
     */
    public static CatalogItem readItem(Cursor cursor) {
        CatalogItem item = new CatalogItem();
        item.cid = string(cursor, "cid");
        // The service id is kept in lastUpdateTime, which appendFilterConditions later reads as a
        // service condition.
        item.lastUpdateTime = number(cursor, "service_id");
        item.title = string(cursor, "title");
        item.type = CatalogItem.PublicationType.parse(string(cursor, "type"));
        item.region = string(cursor, "country_iso_code");
        item.languageCode = string(cursor, "language_iso_code");
        // The title's country and language, named in the device's language.
        if (item.region != null) {
            // The country is named in the device's language, so region "FR" gives "France" on an
            // English device.
            item.downloadState = new Country(item.lastUpdateTime, new Locale("", item.region).getDisplayCountry(), item.region);
        }
        if (item.languageCode != null) {
            item.coverInfo = new CategoryList(item.languageCode, new Locale(item.languageCode).getDisplayLanguage());
        }
        item.parentCid = string(cursor, "parent_cid");
        item.alias = string(cursor, "alias");
        item.schedule = string(cursor, "schedule");
        item.free = number(cursor, "is_free") == 1;
        item.isSpecial = number(cursor, "is_favorite") == 1;
        item.isFeatured = number(cursor, "title_is_featured") == 1;
        item.position = (int) number(cursor, "counter");
        long latest = number(cursor, "date_latest");
        // A date column holding 0 or NULL both read back as a null date.
        item.issueDate = latest > 0 ? new Date(latest) : null;
        long activated = number(cursor, "date_activated");
        item.activationDate = activated > 0 ? new Date(activated) : null;
        String expunge = string(cursor, "expunge_version");
        // A missing expunge version becomes an empty string rather than null.
        item.expungeVersion = expunge != null ? expunge : "";
        item.layoutVersion = (int) number(cursor, "layout_version");
        item.radioDisabled = (int) number(cursor, "radio_disabled");
        item.issueVersion = (int) number(cursor, "issue_version");
        item.previewWidth = (int) number(cursor, "preview_width");
        item.previewHeight = (int) number(cursor, "preview_height");
        return item;
    }

    private static String string(Cursor cursor, String column) {
        // getColumnIndex returns -1 for a column not in the selection. This helper and number
        // treat that like NULL and return null or 0.
        int index = cursor.getColumnIndex(column);
        return index >= 0 && !cursor.isNull(index) ? cursor.getString(index) : null;
    }

    private static long number(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index >= 0 && !cursor.isNull(index) ? cursor.getLong(index) : 0L;
    }
}
