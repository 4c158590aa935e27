package com.newsstand.android.app.store;

import com.evsanor.dravino.android.core.catalog.CatalogItem;
import com.newsstand.android.app.core.ItemStatusProvider;

import java.util.ArrayList;
import java.util.List;

import app.reader.client.core.items.BaseItem;

/**
 * A store list's entry: the catalog title a cell is bound to, with the status source of its list.
 */
public class ItemWrapper extends BaseItem {
    public CatalogItem item;
    public final ItemStatusProvider status;

    public ItemWrapper(CatalogItem item, ItemStatusProvider status) {
        this.item = item;
        this.status = status;
    }

    /** Each title wrapped with the app's status source, in the list's order. */
    public static List<ItemWrapper> wrap(List<CatalogItem> items) {
        List<ItemWrapper> wrappers = new ArrayList<>(items.size());
        for (CatalogItem item : items) {
            wrappers.add(new ItemWrapper(item, ItemStatusProvider.get()));
        }
        return wrappers;
    }
}
