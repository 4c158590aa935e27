/*
 * Describes one catalog list as a mutable value: a block of fields that decide which publications
 * it holds and in what order, followed by list state such as layout, grouping and paging flags.
 * The bit-mask constructors fill chosen arguments with defaults, and setters narrow or widen the
 * filter afterwards; setService, setServices and addService keep services as a list of the
 * filter's own. equals and hashCode compare only the first block, so filters built separately for
 * the same content match in caches, while clone copies the four lists so a narrowed copy leaves
 * the original alone. The Parcelable code writes every field in a fixed order and the Parcel
 * constructor reads them back in that same order.
 */
package com.evsanor.dravino.android.core.catalog;

import android.os.Parcel;
import android.os.Parcelable;

import com.evsanor.dravino.android.core.Service;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.catalog3.Category;
import com.newsstand.android.app.core.catalog.filter.StoreScope;
import app.catalog3.CategoryList;
import app.catalog3.Country;

/**
 * What a catalog list shows: which publications (mode, services, cids, category, country, search
 * text), in which order (sortType), and how the list is laid out. Lists open a clone and narrow it.
 */
public class NewspaperFilter implements Cloneable, Parcelable {

    /**
     * Which publications the list holds.
     */
    public enum Mode {
        All, Featured, FeaturedByHotSpot, Favorites, Downloaded, Recently, Free, PurchaseAdvices,
        LatestIssueDates, LinkedService, LinkedServiceWithDates
    }

    /**
     * The order of the list.
     */
    public enum SortType {
        Date, Rate, Title, Order, FeaturedOrder, FeaturedByHotSpotOrder
    }

    /**
     * The book part of a filter: which book list, and the category, contributor or series it is
     * narrowed to.
     */
    public static final class BookParams {
        public enum BookKind {
            ALL, FEATURED, NEWS_RELEASES, JUST_ADDED
        }

        public final BookKind kind;
        public final Integer categoryId;
        public final String label;
        public final Integer sequence;
        public final Integer seriesId;

        public BookParams(BookKind kind, Integer categoryId, String label, Integer sequence, Integer seriesId) {
            this.kind = kind;
            this.categoryId = categoryId;
            this.label = label;
            this.sequence = sequence;
            this.seriesId = seriesId;
        }

        /**
         * Each bit of defaults, from bit 0 up, replaces one argument with its default: kind ALL,
         * the others null.
         */
        public BookParams(BookKind kind, Integer categoryId, String label, Integer sequence, Integer seriesId, int defaults) {
            // Example: defaults 6 has bits 1 and 2 set, so categoryId and label become null while
            // kind, sequence and seriesId are kept as passed.
            this((defaults & 1) != 0 ? BookKind.ALL : kind,
                    (defaults & 2) != 0 ? null : categoryId,
                    (defaults & 4) != 0 ? null : label,
                    (defaults & 8) != 0 ? null : sequence,
                    (defaults & 16) != 0 ? null : seriesId);
        }

        @Override
        public boolean equals(Object other) {
            // Compares the five values element by element with each one's equals, matching
            // hashCode, which hashes the same array.
            return other instanceof BookParams && Arrays.equals(values(), ((BookParams) other).values());
        }

        @Override
        public int hashCode() {
            return Arrays.hashCode(values());
        }

        private Object[] values() {
            return new Object[]{kind, categoryId, label, sequence, seriesId};
        }
    }

    /**
     * The fields from here to bookParams are the constructor's arguments in the same order and
     * together form the equality key.
     */
    public Mode mode;
    public String title;
    public SortType sortType;
    public String path;
    public int position;
    public CatalogItem.PublicationType publicationType;
    public Country country;
    public Category region;
    public CategoryList language;
    public Category category;
    public String query;
    public boolean exactMatch;
    public String parentQuery;
    public String cid;
    public CatalogItem newspaper;
    public boolean mainCidsOnly;
    public boolean mainCategoriesOnly;
    public boolean withSupplements;
    public int offset;
    public int count;
    public boolean withNewspapers;
    public String label;
    public boolean strictMode;
    public boolean latestOnly;
    public Integer limit;
    public List<String> cids;
    public List<String> columns;
    public List<Service> services;
    public List<String> hotSpotCids;
    public Category customCategory;
    public CatalogItem regionalEditionsOf;
    /**
     * Its fields are all final, so clone shares it without a copy.
     */
    public BookParams bookParams;

    /*
     * List state, not part of what the list holds.
     */
    public String analyticsKey;
    public String categoryTitle;
    public String hotSpotQuery;
    public String groupKey;
    /**
     * An untyped value that writeToParcel does not write, so a filter read back from a parcel has
     * it null.
     */
    public Object selection;
    public Service service;
    public boolean fetchAll;
    public boolean applied;
    public boolean compact;
    public common.app.shared.core.model.catalog.CatalogIssue.Layout layout;
    public boolean highlighted;
    /**
     * Only the first constructor assigns fields and it leaves list state alone, so every
     * constructor starts with limited true and the other flags false until they are set directly.
     */
    public boolean limited = true;
    public boolean loadAll;
    public boolean paged;
    /** Set by the local store's pages on the filter they show. */
    public boolean fromLocalStore;
    /** Where the listing comes from (the local store loads the device's catalog). */
    public StoreScope scope;

    /**
     * Assigns each argument as given, lists included, so a list passed in is shared with the
     * caller rather than copied; null lists stay null here.
     */
    public NewspaperFilter(Mode mode, String title, SortType sortType, String path, int position,
            CatalogItem.PublicationType publicationType, Country country, Category region, CategoryList language,
            Category category, String query, boolean exactMatch, String parentQuery, String cid,
            CatalogItem newspaper, boolean mainCidsOnly, boolean mainCategoriesOnly, boolean withSupplements,
            int offset, int count, boolean withNewspapers, String label, boolean strictMode, boolean latestOnly,
            Integer limit, List<String> cids, List<String> columns, List<Service> services, List<String> hotSpotCids,
            Category customCategory, CatalogItem regionalEditionsOf, BookParams bookParams) {
        this.mode = mode;
        this.title = title;
        this.sortType = sortType;
        this.path = path;
        this.position = position;
        this.publicationType = publicationType;
        this.country = country;
        this.region = region;
        this.language = language;
        this.category = category;
        this.query = query;
        this.exactMatch = exactMatch;
        this.parentQuery = parentQuery;
        this.cid = cid;
        this.newspaper = newspaper;
        this.mainCidsOnly = mainCidsOnly;
        this.mainCategoriesOnly = mainCategoriesOnly;
        this.withSupplements = withSupplements;
        this.offset = offset;
        this.count = count;
        this.withNewspapers = withNewspapers;
        this.label = label;
        this.strictMode = strictMode;
        this.latestOnly = latestOnly;
        this.limit = limit;
        this.cids = cids;
        this.columns = columns;
        this.services = services;
        this.hotSpotCids = hotSpotCids;
        this.customCategory = customCategory;
        this.regionalEditionsOf = regionalEditionsOf;
        this.bookParams = bookParams;
    }

    /**
     * Each bit of defaults, from bit 0 (mode) to bit 31 (bookParams), replaces that argument with
     * its default: mode All, title and path "", sortType Rate, withNewspapers true, lists empty,
     * every other value 0, false or null.
     */
    public NewspaperFilter(Mode mode, String title, SortType sortType, String path, int position,
            CatalogItem.PublicationType publicationType, Country country, Category region, CategoryList language,
            Category category, String query, boolean exactMatch, String parentQuery, String cid,
            CatalogItem newspaper, boolean mainCidsOnly, boolean mainCategoriesOnly, boolean withSupplements,
            int offset, int count, boolean withNewspapers, String label, boolean strictMode, boolean latestOnly,
            Integer limit, List<String> cids, List<String> columns, List<Service> services, List<String> hotSpotCids,
            Category customCategory, CatalogItem regionalEditionsOf, BookParams bookParams, int defaults) {
        // Each argument is tested against its own bit; booleans use && or || so a set bit forces
        // false, except withNewspapers, which a set bit forces true. Defaulted lists each get a
        // new empty ArrayList, so filters built this way never share one.
        this(set(defaults, 0) ? Mode.All : mode,
                set(defaults, 1) ? "" : title,
                set(defaults, 2) ? SortType.Rate : sortType,
                set(defaults, 3) ? "" : path,
                set(defaults, 4) ? 0 : position,
                set(defaults, 5) ? null : publicationType,
                set(defaults, 6) ? null : country,
                set(defaults, 7) ? null : region,
                set(defaults, 8) ? null : language,
                set(defaults, 9) ? null : category,
                set(defaults, 10) ? null : query,
                !set(defaults, 11) && exactMatch,
                set(defaults, 12) ? null : parentQuery,
                set(defaults, 13) ? null : cid,
                set(defaults, 14) ? null : newspaper,
                !set(defaults, 15) && mainCidsOnly,
                !set(defaults, 16) && mainCategoriesOnly,
                !set(defaults, 17) && withSupplements,
                set(defaults, 18) ? 0 : offset,
                set(defaults, 19) ? 0 : count,
                set(defaults, 20) || withNewspapers,
                set(defaults, 21) ? null : label,
                !set(defaults, 22) && strictMode,
                !set(defaults, 23) && latestOnly,
                set(defaults, 24) ? null : limit,
                set(defaults, 25) ? new ArrayList<>() : cids,
                set(defaults, 26) ? new ArrayList<>() : columns,
                set(defaults, 27) ? new ArrayList<>() : services,
                set(defaults, 28) ? new ArrayList<>() : hotSpotCids,
                set(defaults, 29) ? null : customCategory,
                set(defaults, 30) ? null : regionalEditionsOf,
                set(defaults, 31) ? null : bookParams);
    }

    /**
     * A filter of the given mode with every other value at its default.
     */
    public NewspaperFilter(Mode mode) {
        // -2 in two's complement has every bit set except bit 0, so all arguments but mode take
        // their defaults: title and path "", sortType Rate, withNewspapers true, the four lists
        // empty, the rest 0, false or null.
        this(mode, null, null, null, 0, null, null, null, null, null, null, false, null, null, null, false, false,
                false, 0, 0, false, null, false, false, null, null, null, null, null, null, null, null, -2);
    }

    private static boolean set(int defaults, int bit) {
        // Bit 31 works too: 1 << 31 is Integer.MIN_VALUE, and masking with it still tests only
        // that one bit.
        return (defaults & (1 << bit)) != 0;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSort(SortType sortType) {
        this.sortType = sortType;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void setCids(List<String> cids) {
        this.cids = cids;
    }

    /**
     * The list's key (e.g. "linked_service." + service name, "category." + id), which tells its
     * lists apart in the analytics.
     */
    public void setKey(String key) {
        this.analyticsKey = key;
    }

    /**
     * Narrows the list to one service (null: every service) and keeps it as the filter's service.
     */
    public void setService(Service service) {
        this.service = service;
        // A new ArrayList instead of the singleton itself, so addService can add to it later; a
        // null service leaves an empty list, for which getServiceIds returns no ids.
        this.services = service == null ? new ArrayList<>() : new ArrayList<>(Collections.singletonList(service));
    }

    /**
     * Narrows the list to these services (a copy; null: none).
     */
    public void setServices(List<Service> services) {
        // Copied so later changes to the caller's list don't alter the filter.
        this.services = services == null ? new ArrayList<>() : new ArrayList<>(services);
    }

    /**
     * How a list shows the filter's issues.
     */
    public void setLayout(common.app.shared.core.model.catalog.CatalogIssue.Layout layout) {
        this.layout = layout;
    }

    /**
     * Widens the list to one more service; the services already set stay.
     */
    public void addService(Service service) {
        // The first constructor can leave services null, so a list is created before adding.
        if (services == null) {
            services = new ArrayList<>();
        }
        // Null is ignored and a service already present, as judged by Service.equals, isn't added
        // twice; the list keeps the order of adding.
        if (service != null && !services.contains(service)) {
            services.add(service);
        }
    }

    /**
     * As setService, for the registered service of that name; an unknown name changes nothing.
     */
    public void setServiceName(String name) {
        // The name is looked up through the app component's database manager; setService runs only
        // on a hit, so a miss leaves service and services as they were.
        Service found = name == null ? null : app.di3.AppComponent2.current().getDbManager().findByKey(name);
        if (found != null) {
            setService(found);
        }
    }

    /**
     * The catalog columns a query reads.
     */
    public void setFields(String[] fields) {
        // fields must not be null, since Arrays.asList of a null array throws; the copy gives the
        // filter a resizable list of its own.
        this.columns = new ArrayList<>(Arrays.asList(fields));
    }

    /**
     * Adds one segment to the category path.
     */
    public void addCategory(String segment) {
        // Example: path "news" and segment "sports" give "news/sports"; a null or empty path gives
        // "sports" alone, so no leading slash is written.
        this.path = path == null || path.isEmpty() ? segment : path + "/" + segment;
    }

    /**
     * Lists of publications group by publication; lists of issues and searches do not.
     */
    public void setScope(StoreScope scope) {
        this.scope = scope;
    }

    /** Lists in one of the store's own sorts (title, popularity, date) can be sorted again. */
    public boolean isSortable() {
        return sortType == SortType.Title || sortType == SortType.Rate || sortType == SortType.Date;
    }

    public boolean isGrouped() {
        // Grouping needs a groupKey and holds only without search text; a non-empty query turns it
        // off even when a groupKey is set.
        return groupKey != null && (query == null || query.isEmpty());
    }

    /**
     * The ids of the services the list is narrowed to; empty when it spans all of them.
     */
    public List<Long> getServiceIds() {
        // A null services list gives an immutable empty list, so callers must not add to the
        // result; otherwise a new list holds one serviceId per service, in list order.
        if (services == null) {
            return Collections.emptyList();
        }
        ArrayList<Long> ids = new ArrayList<>(services.size());
        for (Service service : services) {
            ids.add(service.serviceId);
        }
        return ids;
    }

    /**
     * Two filters are equal when they hold the same publications (the constructor's fields); the
     * list state is left out. Caches key their loads by filter, and their users build a new filter
     * for each look-up.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Arrays.equals on the key arrays compares field by field with each value's equals, so
        // lists compare by content and order; list state such as service or layout doesn't count.
        return other instanceof NewspaperFilter && java.util.Arrays.equals(key(), ((NewspaperFilter) other).key());
    }

    @Override
    public int hashCode() {
        // Hashes the same key array as equals, so equal filters hash alike; a filter used as a map
        // key must keep these fields unchanged while it is in the map, or look-ups miss it.
        return java.util.Arrays.hashCode(key());
    }

    private Object[] key() {
        return new Object[]{mode, title, sortType, path, position, publicationType, country, region, language,
                category, query, exactMatch, parentQuery, cid, newspaper, mainCidsOnly, mainCategoriesOnly,
                withSupplements, offset, count, withNewspapers, label, strictMode, latestOnly, limit, cids, columns,
                services, hotSpotCids, customCategory, regionalEditionsOf, bookParams};
    }


    /**
     * A copy whose lists can change without touching this filter's.
     */
    @Override
    public NewspaperFilter clone() {
        try {
            // super.clone copies every field and shares the objects they refer to; the four lists
            // are then replaced by copies, while country, categories, publications, service and
            // bookParams stay shared with the original.
            NewspaperFilter copy = (NewspaperFilter) super.clone();
            copy.cids = cids == null ? null : new ArrayList<>(cids);
            copy.columns = columns == null ? null : new ArrayList<>(columns);
            copy.services = services == null ? null : new ArrayList<>(services);
            copy.hotSpotCids = hotSpotCids == null ? null : new ArrayList<>(hotSpotCids);
            return copy;
        } catch (CloneNotSupportedException e) {
            // Not reached, as the class implements Cloneable.
            throw new AssertionError(e);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Catalog objects (country, categories, publications) travel only where their classes are
     * Parcelable themselves; the rest of the filter always does.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Enums travel by name, with null as a null string, so the value read back doesn't depend
        // on the order of the constants; readEnum reverses this.
        dest.writeString(mode == null ? null : mode.name());
        dest.writeString(title);
        dest.writeString(sortType == null ? null : sortType.name());
        dest.writeString(path);
        dest.writeInt(position);
        dest.writeString(publicationType == null ? null : publicationType.name());
        writeObject(dest, country, flags);
        writeObject(dest, region, flags);
        writeObject(dest, language, flags);
        writeObject(dest, category, flags);
        dest.writeString(query);
        dest.writeInt(exactMatch ? 1 : 0);
        dest.writeString(parentQuery);
        dest.writeString(cid);
        writeObject(dest, newspaper, flags);
        dest.writeInt(mainCidsOnly ? 1 : 0);
        dest.writeInt(mainCategoriesOnly ? 1 : 0);
        dest.writeInt(withSupplements ? 1 : 0);
        dest.writeInt(offset);
        dest.writeInt(count);
        dest.writeInt(withNewspapers ? 1 : 0);
        dest.writeString(label);
        dest.writeInt(strictMode ? 1 : 0);
        dest.writeInt(latestOnly ? 1 : 0);
        // writeValue tags the value's type, so a null limit is read back as null by readValue.
        dest.writeValue(limit);
        // A null string list comes back null from createStringArrayList, an empty one as empty.
        dest.writeStringList(cids);
        dest.writeStringList(columns);
        // Each Service is written as a value by writeList and read back by readArrayList with this
        // class's loader.
        dest.writeList(services);
        dest.writeStringList(hotSpotCids);
        writeObject(dest, customCategory, flags);
        writeObject(dest, regionalEditionsOf, flags);
        // A 0 or 1 marker tells the reader whether the five BookParams values follow.
        dest.writeInt(bookParams == null ? 0 : 1);
        if (bookParams != null) {
            dest.writeString(bookParams.kind == null ? null : bookParams.kind.name());
            dest.writeValue(bookParams.categoryId);
            dest.writeString(bookParams.label);
            dest.writeValue(bookParams.sequence);
            dest.writeValue(bookParams.seriesId);
        }
        // The list state follows from here, in the order the Parcel constructor reads it.
        dest.writeString(analyticsKey);
        dest.writeString(categoryTitle);
        dest.writeString(hotSpotQuery);
        dest.writeString(groupKey);
        // The filter's own service is written separately from the services list and comes back as
        // a separate object.
        dest.writeParcelable(service, flags);
        dest.writeInt(fetchAll ? 1 : 0);
        dest.writeInt(applied ? 1 : 0);
        dest.writeInt(compact ? 1 : 0);
        dest.writeString(layout == null ? null : layout.name());
        dest.writeInt(highlighted ? 1 : 0);
        dest.writeInt(limited ? 1 : 0);
        dest.writeInt(loadAll ? 1 : 0);
        dest.writeInt(paged ? 1 : 0);
        dest.writeInt(fromLocalStore ? 1 : 0);
        dest.writeString(scope == null ? null : scope.name());
    }

    private static void writeObject(Parcel dest, Object value, int flags) {
        // A value that isn't Parcelable is written as null, so it comes back null after the trip.
        dest.writeParcelable(value instanceof Parcelable ? (Parcelable) value : null, flags);
    }

    @SuppressWarnings("unchecked")
    private static <T> T readObject(Parcel in) {
        // The unchecked cast resolves at each call site to the type of the field being assigned.
        return (T) in.readParcelable(NewspaperFilter.class.getClassLoader());
    }

    private static <E extends Enum<E>> E readEnum(Parcel in, Class<E> type) {
        String name = in.readString();
        // Enum.valueOf throws IllegalArgumentException for a name the enum doesn't have.
        return name == null ? null : Enum.valueOf(type, name);
    }

    /**
     * Reads in exactly the order writeToParcel writes; adding or moving a field on only one side
     * shifts every later read.
     */
    protected NewspaperFilter(Parcel in) {
        ClassLoader loader = NewspaperFilter.class.getClassLoader();
        mode = readEnum(in, Mode.class);
        title = in.readString();
        sortType = readEnum(in, SortType.class);
        path = in.readString();
        position = in.readInt();
        publicationType = readEnum(in, CatalogItem.PublicationType.class);
        country = readObject(in);
        region = readObject(in);
        language = readObject(in);
        category = readObject(in);
        query = in.readString();
        exactMatch = in.readInt() != 0;
        parentQuery = in.readString();
        cid = in.readString();
        newspaper = readObject(in);
        mainCidsOnly = in.readInt() != 0;
        mainCategoriesOnly = in.readInt() != 0;
        withSupplements = in.readInt() != 0;
        offset = in.readInt();
        count = in.readInt();
        withNewspapers = in.readInt() != 0;
        label = in.readString();
        strictMode = in.readInt() != 0;
        latestOnly = in.readInt() != 0;
        limit = (Integer) in.readValue(loader);
        cids = in.createStringArrayList();
        columns = in.createStringArrayList();
        // readArrayList returns a raw ArrayList, so the element type isn't checked when it is
        // assigned here.
        services = in.readArrayList(loader);
        hotSpotCids = in.createStringArrayList();
        customCategory = readObject(in);
        regionalEditionsOf = readObject(in);
        if (in.readInt() != 0) {
            // Java evaluates arguments left to right, so the five values are read in the order
            // written: kind, categoryId, label, sequence, seriesId.
            bookParams = new BookParams(readEnum(in, BookParams.BookKind.class), (Integer) in.readValue(loader),
                    in.readString(), (Integer) in.readValue(loader), (Integer) in.readValue(loader));
        }
        analyticsKey = in.readString();
        categoryTitle = in.readString();
        hotSpotQuery = in.readString();
        groupKey = in.readString();
        service = in.readParcelable(loader);
        fetchAll = in.readInt() != 0;
        applied = in.readInt() != 0;
        compact = in.readInt() != 0;
        layout = readEnum(in, common.app.shared.core.model.catalog.CatalogIssue.Layout.class);
        highlighted = in.readInt() != 0;
        // The value from the parcel replaces the initial true.
        limited = in.readInt() != 0;
        loadAll = in.readInt() != 0;
        paged = in.readInt() != 0;
        fromLocalStore = in.readInt() != 0;
        scope = readEnum(in, StoreScope.class);
    }

    public static final Creator<NewspaperFilter> CREATOR = new Creator<NewspaperFilter>() {
        @Override
        public NewspaperFilter createFromParcel(Parcel in) {
            return new NewspaperFilter(in);
        }

        @Override
        public NewspaperFilter[] newArray(int size) {
            return new NewspaperFilter[size];
        }
    };
}
