/*
 * Turns one service's custom-catalog response into in-memory categories and titles, without
 * touching the database. apply reads the response's top-level sections. Each named entry under
 * "categories" becomes a Category placed under parentCategory and keyed by name. Each entry under
 * "titles" is read by CatalogLoadTask.readTitle, appended to items, keyed by cid and filed under
 * every category it lists. The caller owns every collection, which only grows; apply returns the
 * same items list.
 */
package app.catalog3;

import com.evsanor.dravino.android.core.catalog.CatalogItem;
import com.evsanor.dravino.android.core.catalog.CustomCatalogXmlLoader;

import io.reactivex.functions.Function;

import java.util.List;
import java.util.Map;

import xml.XmlNode;

/**
 * Reads the custom catalog ("get-titles-view") of a service: its categories go under the given
 * parent category, its titles into the given lists and maps. Nothing is written to the database.
 */
public final class CatalogLoadFunction implements Function<XmlNode, List<CatalogItem>> {
    // category name -> category
    public final Map<String, Category> categoryMap;
    // cid -> title
    public final Map<String, CatalogItem> itemMap;
    public final CustomCatalogXmlLoader loader;
    public final List<CatalogItem> items;
    public final Category parentCategory;
    // category name -> titles in it
    public final Map<String, List<CatalogItem>> categoryItems;

    public CatalogLoadFunction(Map categoryMap, Map itemMap, CustomCatalogXmlLoader loader, List items, Category parentCategory, Map categoryItems) {
        this.categoryMap = categoryMap;
        this.itemMap = itemMap;
        this.loader = loader;
        this.items = items;
        this.parentCategory = parentCategory;
        this.categoryItems = categoryItems;
    }

    @Override
    public List<CatalogItem> apply(XmlNode response) {
        long serviceId = loader.service.serviceId;
        for (XmlNode section : response.children) {
            if ("categories".equals(section.tag)) {
                for (XmlNode node : section.children) {
                    // Entries without a name are skipped, since the name is the map key.
                    if (node.attributes.get("name") == null) continue;
                    Category category = new Category(node.attributes.get("id"), node.attributes.get("name"));
                    category.lastUpdateTime = serviceId;
                    if (node.attributes.get("display-name") != null) category.title = node.attributes.get("display-name");
                    category.parent = parentCategory;
                    // A later entry with the same name replaces the earlier one in categoryMap.
                    categoryMap.put(category.name, category);
                }
            } else if ("titles".equals(section.tag)) {
                for (XmlNode node : section.children) {
                    // Null for a title without a cid; such a title is dropped, and so are its
                    // category links.
                    CatalogItem item = CatalogLoadTask.readTitle(node, serviceId);
                    if (item == null) continue;
                    items.add(item);
                    itemMap.put(item.cid, item);
                    // For categories="news, sport" the title is added to the lists under "news"
                    // and "sport"; a name met for the first time gets a new list.
                    for (String name : CatalogLoadTask.splitList(item.categories)) {
                        List<CatalogItem> inCategory = categoryItems.get(name);
                        if (inCategory == null) {
                            inCategory = new java.util.ArrayList<>();
                            categoryItems.put(name, inCategory);
                        }
                        inCategory.add(item);
                    }
                }
            }
        }
        return items;
    }
}
