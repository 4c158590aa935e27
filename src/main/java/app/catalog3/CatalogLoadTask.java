/*
 * Imports one service's get-titles response into the catalog database. call reads the response's
 * sections into the caller's collections: categories into categoryMap, with their parents linked
 * afterwards; countries into categoryList; groups into a local list; titles into itemList and
 * subscriptionMap. linkParents then hangs supplements and regional editions under their parent
 * titles. save deletes the service's category links and writes everything inside one SQLite
 * transaction, then signals the change. regionalCids is filled while titles are read and used only
 * by linkParents, so the titles must be read first.
 */
package app.catalog3;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.catalog.db.CatalogQueryBuilder;
import app.catalog.db.CategoryTable;
import app.catalog.db.CountryTable;
import app.catalog.db.NewspaperGroupTable;
import app.catalog.db.NewspaperSupplementTable;
import app.catalog.db.NewspapersToCategoriesTable;
import app.di3.AppComponent2;

import com.evsanor.dravino.android.core.catalog.CatalogItem;
import com.evsanor.dravino.android.core.catalog.CatalogUpdater;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

import logging.Logger2;
import xml.XmlNode;

/**
 * Reads one service's get-titles response (its categories, countries, groups and titles) and
 * replaces that service's rows of the catalog tables with it, in one transaction. The maps and
 * lists handed in collect what was read; the titles are returned.
 */
public final class CatalogLoadTask implements Callable<List<CatalogItem>> {
    /**
     * Supplies the updater whose service id tags the rows and whose createTables runs inside the
     * transaction.
     */
    public final CatalogLoadCallback loader;
    public final XmlNode input;
    // category name -> category
    public final Map<String, CatalogBase> categoryMap;
    // cid -> title
    public final Map<String, CatalogItem> subscriptionMap;
    // the countries read
    public final List<CatalogBase> categoryList;
    // cid -> supplement whose parent title was not (yet) read
    public final Map<String, CatalogItem> titleMap;
    // cid -> title that has supplements or editions
    public final Map<String, CatalogItem> parentMap;
    /**
     * Every title read, in response order; call appends to it and returns it.
     */
    public final List<CatalogItem> itemList;
    // cids of the titles marked regional-edition='true': editions of their parent-cid title, not supplements
    private final java.util.Set<String> regionalCids = new java.util.HashSet<>();

    /**
     * The collections are stored as given, not copied, so whatever call puts in them is visible to
     * the caller.
     */
    public CatalogLoadTask(CatalogLoadCallback loader, XmlNode input, Map categoryMap, Map subscriptionMap, List categoryList, Map titleMap, Map parentMap, List itemList) {
        this.loader = loader;
        this.input = input;
        this.categoryMap = categoryMap;
        this.subscriptionMap = subscriptionMap;
        this.categoryList = categoryList;
        this.titleMap = titleMap;
        this.parentMap = parentMap;
        this.itemList = itemList;
    }

    @Override
    public List<CatalogItem> call() throws Exception {
        CatalogUpdater updater = loader.updater;
        // The service id is stamped on every category, country, group and title read, as its
        // lastUpdateTime or serviceId.
        long serviceId = updater.service.serviceId;
        // Groups are kept only for the save step and are not handed back to the caller.
        List<Analytics> groups = new ArrayList<>();
        // With a null response, only what is already in the collections is linked and saved.
        if (input != null) {
            for (XmlNode section : input.children) {
                if ("categories".equals(section.tag)) {
                    readCategories(section, serviceId);
                } else if ("countries".equals(section.tag)) {
                    for (XmlNode node : section.children) {
                        // Countries are not checked for duplicates or valid codes; each entry
                        // becomes a Country carrying the service id.
                        categoryList.add(new Country(serviceId, node.attributes.get("name"), node.attributes.get("iso-code")));
                    }
                } else if ("groups".equals(section.tag)) {
                    for (XmlNode node : section.children) {
                        Analytics group = new Analytics();
                        group.serviceId = serviceId;
                        group.name = node.attributes.get("name");
                        // A missing or non-numeric min-items becomes 0 through parseInt.
                        group.minItems = parseInt(node.attributes.get("min-items"));
                        group.cids = splitList(node.attributes.get("cids"));
                        groups.add(group);
                    }
                } else if ("titles".equals(section.tag)) {
                    for (XmlNode node : section.children) {
                        CatalogItem item = readTitle(node, serviceId);
                        if (item != null) {
                            itemList.add(item);
                            // A later title with the same cid replaces the earlier one in
                            // subscriptionMap, while both stay in itemList.
                            subscriptionMap.put(item.cid, item);
                            // Only titles that were actually read are remembered as regional; the
                            // flag is matched case-insensitively, so "TRUE" counts.
                            if ("true".equalsIgnoreCase(node.attributes.get("regional-edition"))) regionalCids.add(item.cid);
                        }
                    }
                }
            }
        }
        // Linking waits until every section is read, because a supplement may come before its
        // parent title in the response.
        linkParents();
        save(updater, serviceId, groups);
        return itemList;
    }

    /**
     * Works in two passes: first every named entry goes into categoryMap, then the parent links
     * are made, so a parent may be listed after its child.
     */
    private void readCategories(XmlNode section, long serviceId) {
        Map<Category, String> parents = new java.util.HashMap<>();
        for (XmlNode node : section.children) {
            if (node.attributes.get("name") == null) continue;
            Category category = new Category(node.attributes.get("id"), node.attributes.get("name"));
            category.lastUpdateTime = serviceId;
            if (node.attributes.get("display-name") != null) category.title = node.attributes.get("display-name");
            if (node.attributes.get("slug") != null) category.shortName = node.attributes.get("slug");
            // A missing or unreadable order becomes 0, which sorts first in the catalog order of
            // FilterFactory.sortCategories.
            category.order = parseInt(node.attributes.get("order"));
            category.itemCount = category.order;
            // The parent is kept by name and resolved only after all categories of the section are
            // known.
            if (node.attributes.get("parent") != null) parents.put(category, node.attributes.get("parent"));
            categoryMap.put(category.name, category);
        }
        for (Map.Entry<Category, String> entry : parents.entrySet()) {
            // The lookup can also hit categories put into categoryMap before this call; an unknown
            // name leaves the category without a parent.
            CatalogBase parent = categoryMap.get(entry.getValue());
            // A parent chain that would lead back to the category is not linked.
            boolean cycle = false;
            // Walks up from the would-be parent. If A is already B's parent and B is now named as
            // A's parent, the walk from B reaches A, so the link is skipped; a category naming
            // itself is caught on the first step.
            for (CatalogBase up = parent; up instanceof Category; up = ((Category) up).parent) {
                if (up == entry.getKey()) {
                    cycle = true;
                    break;
                }
            }
            // A name that maps to something other than a Category is also ignored.
            if (parent instanceof Category && !cycle) {
                entry.getKey().parent = (Category) parent;
            }
        }
    }

    /**
     * One title; the per-issue attributes are those of the issue refresh (TaskCallable kind 8).
     */
    static CatalogItem readTitle(XmlNode node, long serviceId) {
        Map<String, String> a = node.attributes;
        // A title without a cid cannot be keyed, so null is returned and callers skip it.
        if (TextUtils.isEmpty(a.get("cid"))) {
            return null;
        }
        CatalogItem item = new CatalogItem();
        item.lastUpdateTime = serviceId;
        // Cids are lower-cased with Locale.US, and parent-cid the same way below, so
        // subscriptionMap lookups match whatever the case and device locale.
        item.cid = a.get("cid").toLowerCase(Locale.US);
        item.title = a.get("name");
        item.type = CatalogItem.PublicationType.parse(a.get("type"));
        item.region = a.get("country");
        item.languageCode = a.get("language");
        item.alias = a.get("alias");
        item.schedule = a.get("schedule");
        // Only "true", in any case, makes a title free; any other value or no attribute gives
        // false.
        item.free = "true".equalsIgnoreCase(a.get("free"));
        item.position = parseInt(a.get("rate"));
        String parentCid = a.get("parent-cid");
        item.parentCid = parentCid != null ? parentCid.toLowerCase(Locale.US) : null;
        // A date that is missing or fails to parse becomes null instead of failing the whole load.
        item.issueDate = parseDate("yyyy-MM-dd", a.get("date"));
        item.activationDate = parseDate("yyyy-MM-dd HH:mm:ss", a.get("activated"));
        item.layoutVersion = parseInt(a.get("layout-version"));
        item.radioDisabled = parseInt(a.get("sound-disabled"));
        // expunge-id wins over expunge-version; with neither, the version is the empty string,
        // never null.
        String expunge = a.get("expunge-id") != null ? a.get("expunge-id") : a.get("expunge-version");
        item.expungeVersion = expunge != null ? expunge : "";
        item.issueVersion = parseInt(a.get("issue-version"));
        item.previewWidth = parseInt(a.get("width"));
        item.previewHeight = parseInt(a.get("height"));
        // The raw comma list is kept; splitList breaks it up when the category links are built.
        item.categories = a.get("categories");
        return item;
    }

    /**
     * Supplements and editions go under the title they belong to; those whose title is missing
     * are kept in titleMap.
     */
    private void linkParents() {
        // Only titles whose isSubIssue is true are linked.
        for (CatalogItem item : itemList) {
            if (!item.isSubIssue()) continue;
            CatalogItem parent = subscriptionMap.get(item.parentCid);
            // An orphan goes into titleMap under its own cid and gets no parent.
            if (parent == null) {
                titleMap.put(item.cid, item);
                continue;
            }
            item.parent = parent;
            // Regional editions go into the parent's editions and do not count as supplements;
            // other sub-issues become child issues and raise supplementCount.
            if (regionalCids.contains(item.cid)) {
                parent.editions.add(item);
            } else {
                parent.getChildIssues().add(item);
                parent.supplementCount++;
            }
            // Each parent is recorded once per cid, however many children it has; save reads its
            // child issues from here.
            parentMap.put(parent.cid, parent);
        }
    }

    private void save(CatalogUpdater updater, long serviceId, List<Analytics> groups) {
        SQLiteDatabase db = AppComponent2.current().dbHelper.getDatabase();
        // Without a database nothing is written and no change is signalled, but the collections
        // stay filled.
        if (db == null) {
            return;
        }
        List<Category> categories = new ArrayList<>();
        // categoryMap holds CatalogBase values, so only the Category ones are written; only the
        // Country values of categoryList are kept the same way.
        for (CatalogBase base : categoryMap.values()) {
            if (base instanceof Category) categories.add((Category) base);
        }
        List<Country> countries = new ArrayList<>();
        for (CatalogBase base : categoryList) {
            if (base instanceof Country) countries.add((Country) base);
        }
        NewspapersToCategoriesTable links = new NewspapersToCategoriesTable();
        // The writes below commit together or not at all: setTransactionSuccessful is reached only
        // if every write succeeded, and endTransaction in finally closes the transaction either
        // way.
        db.beginTransaction();
        try {
            updater.createTables(db);
            // The service's old category links are removed before new ones go in, so a reload
            // doesn't duplicate them.
            links.deleteByServiceId(db, serviceId);
            for (CatalogItem item : itemList) {
                CatalogQueryBuilder.insert(db, serviceId, item);
            }
            CategoryTable.insertAll(db, categories);
            CountryTable.insertAll(db, countries);
            // Rows go into newspapers_to_categories through column indexes looked up once, and the
            // helper is closed in finally even when a bind throws.
            DatabaseUtils.InsertHelper insertHelper = new DatabaseUtils.InsertHelper(db, "newspapers_to_categories");
            try {
                int serviceColumn = insertHelper.getColumnIndex("newspaper_service_id");
                int cidColumn = insertHelper.getColumnIndex("newspaper_cid");
                int nameColumn = insertHelper.getColumnIndex("category_name");
                int orderColumn = insertHelper.getColumnIndex("newspaper_order");
                for (CatalogItem item : itemList) {
                    // A title gets one link for each listed name that resolves to a Category;
                    // names without a category are skipped.
                    for (String name : splitList(item.categories)) {
                        CatalogBase category = categoryMap.get(name);
                        if (category instanceof Category) {
                            links.bindCategoryRow(insertHelper, serviceColumn, cidColumn, nameColumn, orderColumn, item, (Category) category);
                        }
                    }
                }
            } finally {
                insertHelper.close();
            }
            // Only child issues are stored as supplements; editions are not written here.
            for (CatalogItem parent : parentMap.values()) {
                for (CatalogItem child : parent.getChildIssues()) {
                    NewspaperSupplementTable.insertSupplement(db, serviceId, parent.cid, child.cid);
                }
            }
            NewspaperGroupTable groupTable = new NewspaperGroupTable();
            for (Analytics group : groups) {
                groupTable.insert2(group);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Logger2.error("Catalog", e);
            throw e;
        } finally {
            db.endTransaction();
        }
        // Listeners hear of the change only after the transaction ends; a rethrown exception skips
        // this step.
        AppComponent2.current().dbHelper.notifyDataChanged();
    }

    /**
     * Splits on commas, trims each part and drops empty parts, so " a, ,b" gives [a, b]; null or
     * empty input gives an immutable empty list.
     */
    static List<String> splitList(String value) {
        if (TextUtils.isEmpty(value)) {
            return Collections.emptyList();
        }
        List<String> values = new ArrayList<>();
        for (String part : Arrays.asList(value.split(","))) {
            if (!part.trim().isEmpty()) values.add(part.trim());
        }
        return values;
    }

    /**
     * Lenient int parse: null, empty or non-numeric text gives 0, and surrounding spaces are
     * trimmed, so " 12 " gives 12.
     */
    private static int parseInt(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * A new formatter is made on each call, so none is shared between callers; Locale.US keeps
     * parsing independent of the device locale, and a value that doesn't parse gives null.
     */
    private static Date parseDate(String pattern, String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(value);
        } catch (ParseException e) {
            return null;
        }
    }
}
